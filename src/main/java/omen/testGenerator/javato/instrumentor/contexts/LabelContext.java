/*
 * Marker subtype of Context; GotoContext and IfContext extend it.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public interface LabelContext extends Context {
}
