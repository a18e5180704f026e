/*
 * Joins TypeContext and LocalOrConstantContext into one type without adding members.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.LocalOrConstantContext;

public interface SpecialContext extends TypeContext, LocalOrConstantContext { }
