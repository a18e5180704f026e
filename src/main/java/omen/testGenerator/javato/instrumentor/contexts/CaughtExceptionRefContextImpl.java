/*
 * Singleton LocalContext marker: one instance, built at class load and returned by getInstance, so
 * references compare equal with ==.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class CaughtExceptionRefContextImpl implements LocalContext {
    // singleton pattern
    private static CaughtExceptionRefContextImpl ourInstance = new CaughtExceptionRefContextImpl();

    public static CaughtExceptionRefContextImpl getInstance() {
        return ourInstance;
    }

    private CaughtExceptionRefContextImpl() {
    }
}
