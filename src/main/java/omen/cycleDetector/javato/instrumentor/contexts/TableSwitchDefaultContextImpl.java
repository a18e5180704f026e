/*
 * Singleton SwitchContext: one instance is created at class load and returned by getInstance, and
 * no other can be constructed.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

public class TableSwitchDefaultContextImpl implements SwitchContext {

    private static TableSwitchDefaultContextImpl ourInstance = new TableSwitchDefaultContextImpl();

    public static TableSwitchDefaultContextImpl getInstance() {
        return ourInstance;
    }

    private TableSwitchDefaultContextImpl() {
    }
}
