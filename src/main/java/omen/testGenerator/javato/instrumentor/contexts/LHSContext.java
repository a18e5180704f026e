/*
 * Marker that is both a LocalContext and a RefContext, with no members.
 */
package omen.testGenerator.javato.instrumentor.contexts;

import omen.cycleDetector.javato.instrumentor.contexts.RefContext;

public interface LHSContext extends LocalContext, RefContext {
}
