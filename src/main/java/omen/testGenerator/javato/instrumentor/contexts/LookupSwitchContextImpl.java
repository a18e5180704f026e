/*
 * Stateless LocalOrConstantContext singleton; the private constructor makes the eager instance
 * returned by getInstance the only one.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class LookupSwitchContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static LookupSwitchContextImpl ourInstance = new LookupSwitchContextImpl();

    public static LookupSwitchContextImpl getInstance() {
        return ourInstance;
    }

    private LookupSwitchContextImpl() {
    }
}
