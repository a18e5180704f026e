/*
 * LabelContext subtype with no members, implemented by both table-switch label singletons.
 */
package omen.cycleDetector.javato.instrumentor.contexts;

import omen.testGenerator.javato.instrumentor.contexts.LabelContext;

public interface SwitchContext extends LabelContext {
}
