/*
 * Declares no members of its own; it only subtypes Context.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.Context;

public interface RefContext extends Context { }
