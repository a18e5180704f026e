/*
 * Eagerly created singleton LocalOrConstantContext; getInstance always returns the same static
 * instance, and the private constructor prevents constructing another.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.LocalOrConstantContext;

/**
 * The exception that will be thrown.
 *
 */
public class ThrowContextImpl implements LocalOrConstantContext {

    private static ThrowContextImpl ourInstance = new ThrowContextImpl();

    public static ThrowContextImpl getInstance() {
        return ourInstance;
    }

    private ThrowContextImpl() {
    }
}
