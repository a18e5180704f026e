/*
 * Unchecked exception with no members, so throwing it needs no throws clause.
 */
package omen.testGenerator.javato.instrumentor;

public class UnknownASTNodeException extends RuntimeException {
}
