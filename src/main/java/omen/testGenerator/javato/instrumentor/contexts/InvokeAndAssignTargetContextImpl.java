/*
 * LocalOrConstantContext marker held as a single static instance; the private constructor blocks
 * other instances, and getInstance returns it.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class InvokeAndAssignTargetContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static InvokeAndAssignTargetContextImpl ourInstance = new InvokeAndAssignTargetContextImpl();

    public static InvokeAndAssignTargetContextImpl getInstance() {
        return ourInstance;
    }

    private InvokeAndAssignTargetContextImpl() {
    }
}
