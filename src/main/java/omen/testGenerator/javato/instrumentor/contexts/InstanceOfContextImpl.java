/*
 * Singleton implementing SpecialContext from the cycleDetector package; it carries no state, and
 * getInstance returns the single eagerly created object.
 */
package omen.testGenerator.javato.instrumentor.contexts;

import omen.cycleDetector.javato.instrumentor.contexts.SpecialContext;

public class InstanceOfContextImpl implements SpecialContext {
    // singleton pattern
    private static InstanceOfContextImpl ourInstance = new InstanceOfContextImpl();

    public static InstanceOfContextImpl getInstance() {
        return ourInstance;
    }

    private InstanceOfContextImpl() {
    }
}
