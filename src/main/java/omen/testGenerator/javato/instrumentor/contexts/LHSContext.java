package omen.testGenerator.javato.instrumentor.contexts;

/**
 * Combines LocalContext and RefContext, so it matches both kinds of check.
 */
public interface LHSContext extends LocalContext, RefContext {
}
