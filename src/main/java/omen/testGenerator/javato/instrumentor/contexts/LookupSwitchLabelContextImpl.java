/*
 * SwitchContext singleton built on the interface from the cycleDetector package; with no state and
 * a private constructor, getInstance always returns the same object.
 */
package omen.testGenerator.javato.instrumentor.contexts;

import omen.cycleDetector.javato.instrumentor.contexts.SwitchContext;

public class LookupSwitchLabelContextImpl implements SwitchContext {
    // singleton pattern
    private static LookupSwitchLabelContextImpl ourInstance = new LookupSwitchLabelContextImpl();

    public static LookupSwitchLabelContextImpl getInstance() {
        return ourInstance;
    }

    private LookupSwitchLabelContextImpl() {
    }
}
