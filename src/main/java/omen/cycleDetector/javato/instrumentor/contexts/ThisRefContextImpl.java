/*
 * Implements LocalContext rather than LocalOrConstantContext, as a singleton: one eager instance
 * returned by getInstance, with the constructor kept private.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.LocalContext;

/**
 * The {@code this} reference.
 *
 */
public class ThisRefContextImpl implements LocalContext {

    private static ThisRefContextImpl ourInstance = new ThisRefContextImpl();

    public static ThisRefContextImpl getInstance() {
        return ourInstance;
    }

    private ThisRefContextImpl() {
    }
}
