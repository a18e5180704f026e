/*
 * Provides a single SwitchContext object, built eagerly and shared through getInstance, since the
 * constructor is private.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

public class TableSwitchLabelContextImpl implements SwitchContext {

    private static TableSwitchLabelContextImpl ourInstance = new TableSwitchLabelContextImpl();

    public static TableSwitchLabelContextImpl getInstance() {
        return ourInstance;
    }

    private TableSwitchLabelContextImpl() {
    }
}
