/*
 * SpecialContext singleton whose interface comes from the cycleDetector package; its single eager
 * instance is what getInstance returns.
 */
package omen.testGenerator.javato.instrumentor.contexts;

import omen.cycleDetector.javato.instrumentor.contexts.SpecialContext;

public class NewArrayContextImpl implements SpecialContext {
    // singleton pattern
    private static NewArrayContextImpl ourInstance = new NewArrayContextImpl();

    public static NewArrayContextImpl getInstance() {
        return ourInstance;
    }

    private NewArrayContextImpl() {
    }
}
