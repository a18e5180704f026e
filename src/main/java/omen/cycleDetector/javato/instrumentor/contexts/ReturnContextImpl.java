/*
 * Singleton marker: the instance is built once when the class initializes, and getInstance hands
 * that same object back to every caller.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.LocalOrConstantContext;

/**
 * The return value of the current method.
 *
 */
public class ReturnContextImpl implements LocalOrConstantContext {

    private static ReturnContextImpl ourInstance = new ReturnContextImpl();

    public static ReturnContextImpl getInstance() {
        return ourInstance;
    }

    private ReturnContextImpl() {
    }
}
