/*
 * Stateless GotoContext singleton; getInstance always returns the instance made at class load.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class GotoContextImpl implements GotoContext {
    // singleton pattern
    private static GotoContextImpl ourInstance = new GotoContextImpl();

    public static GotoContextImpl getInstance() {
        return ourInstance;
    }

    private GotoContextImpl() {
    }
}
