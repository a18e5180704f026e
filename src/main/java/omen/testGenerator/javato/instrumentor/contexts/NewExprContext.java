/*
 * Marker extending TypeContext from the cycleDetector package, with no members.
 */
package omen.testGenerator.javato.instrumentor.contexts;

import omen.cycleDetector.javato.instrumentor.contexts.TypeContext;

public interface NewExprContext extends TypeContext {
}
