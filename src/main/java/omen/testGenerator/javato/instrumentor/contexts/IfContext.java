/*
 * Marker combining LabelContext and BinopExprContext, adding no members.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public interface IfContext extends LabelContext, BinopExprContext {
}
