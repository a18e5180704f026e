/*
 * Stateless LocalOrConstantContext singleton returned by getInstance; no other instance can be
 * made.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class NegContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static NegContextImpl ourInstance = new NegContextImpl();

    public static NegContextImpl getInstance() {
        return ourInstance;
    }

    private NegContextImpl() {
    }
}
