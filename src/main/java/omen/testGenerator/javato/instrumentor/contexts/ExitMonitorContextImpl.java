/*
 * Single shared LocalOrConstantContext marker, created eagerly and returned by getInstance;
 * nothing else can construct it.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class ExitMonitorContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static ExitMonitorContextImpl ourInstance = new ExitMonitorContextImpl();

    public static ExitMonitorContextImpl getInstance() {
        return ourInstance;
    }

    private ExitMonitorContextImpl() {
    }
}
