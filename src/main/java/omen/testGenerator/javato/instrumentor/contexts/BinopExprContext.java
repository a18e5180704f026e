/*
 * Marker subtype of Context with no members; IfContext extends it.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public interface BinopExprContext extends Context {
}
