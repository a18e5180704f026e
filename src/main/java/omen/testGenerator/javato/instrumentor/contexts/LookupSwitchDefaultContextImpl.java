/*
 * Singleton implementing SwitchContext from the cycleDetector package; it holds no state, and
 * getInstance returns the one instance created at class load.
 */
package omen.testGenerator.javato.instrumentor.contexts;

import omen.cycleDetector.javato.instrumentor.contexts.SwitchContext;

public class LookupSwitchDefaultContextImpl implements SwitchContext {
    // singleton pattern
    private static LookupSwitchDefaultContextImpl ourInstance = new LookupSwitchDefaultContextImpl();

    public static LookupSwitchDefaultContextImpl getInstance() {
        return ourInstance;
    }

    private LookupSwitchDefaultContextImpl() {
    }
}
