/*
 * Stateless LHSContext singleton, hence both a LocalContext and a RefContext, returned by
 * getInstance.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class LHSContextImpl implements LHSContext {
    // singleton pattern
    private static LHSContextImpl ourInstance = new LHSContextImpl();

    public static LHSContextImpl getInstance() {
        return ourInstance;
    }

    private LHSContextImpl() {
    }
}
