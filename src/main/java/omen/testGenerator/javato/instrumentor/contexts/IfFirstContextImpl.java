/*
 * Singleton LocalOrConstantContext marker with no state; getInstance returns the one eagerly built
 * instance.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class IfFirstContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static IfFirstContextImpl ourInstance = new IfFirstContextImpl();

    public static IfFirstContextImpl getInstance() {
        return ourInstance;
    }

    private IfFirstContextImpl() {
    }
}
