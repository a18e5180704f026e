/*
 * Keeps one LocalOrConstantContext instance, created during class initialization and returned by
 * getInstance; the private constructor blocks other instances, so all callers share it.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.LocalOrConstantContext;

/**
 * The key of a table switch.
 *
 */
public class TableSwitchContextImpl implements LocalOrConstantContext {

    private static TableSwitchContextImpl ourInstance = new TableSwitchContextImpl();

    public static TableSwitchContextImpl getInstance() {
        return ourInstance;
    }

    private TableSwitchContextImpl() {
    }
}
