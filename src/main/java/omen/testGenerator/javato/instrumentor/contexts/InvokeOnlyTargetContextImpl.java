/*
 * LocalOrConstantContext singleton with no fields beyond its own instance, which getInstance
 * returns on each call.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class InvokeOnlyTargetContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static InvokeOnlyTargetContextImpl ourInstance = new InvokeOnlyTargetContextImpl();

    public static InvokeOnlyTargetContextImpl getInstance() {
        return ourInstance;
    }

    private InvokeOnlyTargetContextImpl() {
    }
}
