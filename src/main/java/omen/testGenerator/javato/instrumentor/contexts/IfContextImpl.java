/*
 * Stateless IfContext singleton, so it counts as both a LabelContext and a BinopExprContext.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class IfContextImpl implements IfContext {
    // singleton pattern
    private static IfContextImpl ourInstance = new IfContextImpl();

    public static IfContextImpl getInstance() {
        return ourInstance;
    }

    private IfContextImpl() {
    }
}
