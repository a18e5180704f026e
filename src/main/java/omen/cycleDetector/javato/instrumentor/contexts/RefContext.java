package omen.cycleDetector.javato.instrumentor.contexts;

/**
 * Marker interface for reference contexts; it declares no methods of its own.
 */
public interface RefContext extends Context { }
