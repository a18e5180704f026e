/*
 * LocalOrConstantContext marker kept as one eagerly built instance that getInstance returns.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class LengthContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static LengthContextImpl ourInstance = new LengthContextImpl();

    public static LengthContextImpl getInstance() {
        return ourInstance;
    }

    private LengthContextImpl() {
    }
}
