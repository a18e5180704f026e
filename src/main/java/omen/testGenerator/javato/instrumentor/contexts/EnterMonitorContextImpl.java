/*
 * Singleton LocalOrConstantContext marker; the private constructor leaves the static instance as
 * the only one getInstance hands out.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class EnterMonitorContextImpl implements LocalOrConstantContext {
    // singleton pattern
    private static EnterMonitorContextImpl ourInstance = new EnterMonitorContextImpl();

    public static EnterMonitorContextImpl getInstance() {
        return ourInstance;
    }

    private EnterMonitorContextImpl() {
    }
}
