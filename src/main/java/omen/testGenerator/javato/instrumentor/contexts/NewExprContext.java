package omen.testGenerator.javato.instrumentor.contexts;

/**
 * TypeContext subtype, and NewExprContextImpl is its only shown implementation.
 */
public interface NewExprContext extends TypeContext {
}
