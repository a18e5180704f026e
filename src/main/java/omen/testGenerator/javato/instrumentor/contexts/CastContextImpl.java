/*
 * Eagerly created singleton implementing SpecialContext; the private constructor keeps getInstance
 * returning one shared object.
 */
package omen.testGenerator.javato.instrumentor.contexts;

import omen.cycleDetector.javato.instrumentor.contexts.SpecialContext;

public class CastContextImpl implements SpecialContext {
    // singleton pattern
    private static CastContextImpl ourInstance = new CastContextImpl();

    public static CastContextImpl getInstance() {
        return ourInstance;
    }

    private CastContextImpl() {
    }
}
