/*
 * Marker subtype of Context with no members of its own.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public interface InvokeContext extends Context {
}
