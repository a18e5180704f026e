package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.Context;

/**
 * The static type of a variable.
 *
 */
public interface TypeContext extends Context {
}
