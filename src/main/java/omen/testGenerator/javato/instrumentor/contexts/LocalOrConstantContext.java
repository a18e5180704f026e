/*
 * Narrower LocalContext marker with no members; several singleton contexts implement it.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public interface LocalOrConstantContext extends LocalContext {
}
