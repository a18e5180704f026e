package omen.cycleDetector.javato.instrumentor.contexts;

/**
 * Marker that is both a TypeContext and a LocalOrConstantContext, adding no methods.
 */
public interface SpecialContext extends TypeContext, LocalOrConstantContext { }
