package omen.testGenerator.javato.instrumentor.contexts;

/**
 * Marker type for the context in which an expression occurs.
 */
public interface Context {
}
