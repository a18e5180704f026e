/*
 * Singleton SpecialContext marker with no state; the private constructor leaves the eagerly
 * created static instance as the only object getInstance returns.
 */
package omen.testGenerator.javato.instrumentor.contexts;

import omen.cycleDetector.javato.instrumentor.contexts.SpecialContext;

public class NewMultiArrayContextImpl implements SpecialContext {
    // singleton pattern
    private static NewMultiArrayContextImpl ourInstance = new NewMultiArrayContextImpl();

    public static NewMultiArrayContextImpl getInstance() {
        return ourInstance;
    }

    private NewMultiArrayContextImpl() {
    }
}
