/*
 * Exposes a single preallocated LocalOrConstantContext instance through getInstance, and its
 * private constructor rules out creating further instances from outside.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.LocalOrConstantContext;

public class RHSSecondContextImpl implements LocalOrConstantContext {

    private static RHSSecondContextImpl ourInstance = new RHSSecondContextImpl();

    public static RHSSecondContextImpl getInstance() {
        return ourInstance;
    }

    private RHSSecondContextImpl() {
    }
}
