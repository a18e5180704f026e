package omen.testGenerator.javato.activetesting.common;

/**
 * Folders shared by the Synthesizer and the TestWriter, read once from the system properties
 * omen.tmpFolder and omen.outputFolder.
 */
public class Parameters {
    public static String tmpFolder = System.getProperty("omen.tmpFolder", "tmp");
    public static String outputFolder = System.getProperty("omen.outputFolder", ".");
}
