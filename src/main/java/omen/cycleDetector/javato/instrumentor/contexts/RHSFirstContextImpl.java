/*
 * Supplies one shared, eagerly built LocalOrConstantContext object through getInstance; the
 * private constructor prevents any other instance from being created.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.LocalOrConstantContext;

public class RHSFirstContextImpl implements LocalOrConstantContext {

    private static RHSFirstContextImpl ourInstance = new RHSFirstContextImpl();

    public static RHSFirstContextImpl getInstance() {
        return ourInstance;
    }

    private RHSFirstContextImpl() {
    }
}
