/*
 * Stateless singleton of the LocalOrConstantContext kind, built eagerly at class load and shared
 * through getInstance by every caller.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class InvokeOnlyArgumentContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static InvokeOnlyArgumentContextImpl ourInstance = new InvokeOnlyArgumentContextImpl();

    public static InvokeOnlyArgumentContextImpl getInstance() {
        return ourInstance;
    }

    private InvokeOnlyArgumentContextImpl() {
    }
}
