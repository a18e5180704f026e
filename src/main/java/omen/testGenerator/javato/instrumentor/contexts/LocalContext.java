/*
 * Marker subtype of Context, extended by LocalOrConstantContext and LHSContext.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public interface LocalContext extends Context {
}
