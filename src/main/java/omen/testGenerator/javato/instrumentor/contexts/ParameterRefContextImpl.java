/*
 * LocalContext singleton with no state; getInstance always hands back the instance built when the
 * class loads.
 */
package omen.testGenerator.javato.instrumentor.contexts;

public class ParameterRefContextImpl implements LocalContext {
    // singleton pattern
    private static ParameterRefContextImpl ourInstance = new ParameterRefContextImpl();

    public static ParameterRefContextImpl getInstance() {
        return ourInstance;
    }

    private ParameterRefContextImpl() {
    }
}
