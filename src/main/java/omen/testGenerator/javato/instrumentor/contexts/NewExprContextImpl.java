/*
 * Stateless NewExprContext singleton, and therefore a TypeContext; getInstance shares its one
 * instance.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class NewExprContextImpl implements NewExprContext {
    // singleton pattern
    private static NewExprContextImpl ourInstance = new NewExprContextImpl();

    public static NewExprContextImpl getInstance() {
        return ourInstance;
    }

    private NewExprContextImpl() {
    }
}
