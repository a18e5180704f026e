/*
 * InvokeContext singleton that holds no state; every getInstance call returns its one eagerly
 * created instance.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class InvokeOnlyContextImpl implements InvokeContext {
    // singleton pattern
    private static InvokeOnlyContextImpl ourInstance = new InvokeOnlyContextImpl();

    public static InvokeOnlyContextImpl getInstance() {
        return ourInstance;
    }

    private InvokeOnlyContextImpl() {
    }
}
