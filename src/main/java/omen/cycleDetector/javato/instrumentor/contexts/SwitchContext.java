package omen.cycleDetector.javato.instrumentor.contexts;

/**
 * Marker subtype of LabelContext for switch contexts; it declares no methods.
 */
public interface SwitchContext extends LabelContext {
}
