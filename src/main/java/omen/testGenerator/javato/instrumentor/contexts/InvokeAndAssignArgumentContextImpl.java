/*
 * Stateless LocalOrConstantContext singleton; the instance is built when the class loads and is
 * the only one getInstance ever returns.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class InvokeAndAssignArgumentContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static InvokeAndAssignArgumentContextImpl ourInstance = new InvokeAndAssignArgumentContextImpl();

    public static InvokeAndAssignArgumentContextImpl getInstance() {
        return ourInstance;
    }

    private InvokeAndAssignArgumentContextImpl() {
    }
}
