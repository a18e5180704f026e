/*
 * InvokeContext singleton with no state; getInstance shares one object, so identity checks with ==
 * suffice.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class InvokeAndAssignContextImpl implements InvokeContext {
    // singleton pattern
    private static InvokeAndAssignContextImpl ourInstance = new InvokeAndAssignContextImpl();

    public static InvokeAndAssignContextImpl getInstance() {
        return ourInstance;
    }

    private InvokeAndAssignContextImpl() {
    }
}
