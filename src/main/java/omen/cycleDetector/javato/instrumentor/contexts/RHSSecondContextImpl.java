package omen.cycleDetector.javato.instrumentor.contexts;

/**
 * Stateless singleton; callers share the one instance returned by getInstance().
 */
public class RHSSecondContextImpl implements LocalOrConstantContext {

    private static RHSSecondContextImpl ourInstance = new RHSSecondContextImpl();

    public static RHSSecondContextImpl getInstance() {
        return ourInstance;
    }

    private RHSSecondContextImpl() {
    }
}
