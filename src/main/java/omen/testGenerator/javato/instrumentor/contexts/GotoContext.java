/*
 * Marker interface under LabelContext with no members of its own.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public interface GotoContext extends LabelContext {
}
