package omen.cycleDetector.javato.instrumentor.contexts;

/**
 * The static type of a variable.
 *
 */
public interface TypeContext extends Context {
}
