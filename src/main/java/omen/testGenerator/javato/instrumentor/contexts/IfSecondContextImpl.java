/*
 * Stateless LocalOrConstantContext singleton; its private constructor means every getInstance call
 * yields the same object.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class IfSecondContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static IfSecondContextImpl ourInstance = new IfSecondContextImpl();

    public static IfSecondContextImpl getInstance() {
        return ourInstance;
    }

    private IfSecondContextImpl() {
    }
}
