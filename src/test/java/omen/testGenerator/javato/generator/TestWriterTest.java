/*
 * Writes one cycle of IdentifiedLocation objects to positionId.txt, runs TestWriter.main and
 * checks substrings of the generated TestDriver.java. Both files are deleted before each test.
 * That way a driver left by an earlier run cannot satisfy a check, and the no-input test really
 * finds no positions file.
 */
package omen.testGenerator.javato.generator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import omen.testGenerator.javato.activetesting.common.Parameters;
import omen.util.IdentifiedLocation;

public class TestWriterTest {
    private final File positions = new File(Parameters.tmpFolder, "positionId.txt");
    private final File driver = new File(Parameters.outputFolder, "TestDriver.java");

    @Before
    public void clean() {
        new File(Parameters.tmpFolder).mkdirs();
        new File(Parameters.outputFolder).mkdirs();
        positions.delete();
        driver.delete();
    }

    private static IdentifiedLocation location(int line, String invokedClass, String invokedMethod, String signature) {
        IdentifiedLocation location = new IdentifiedLocation();
        // Every location locks parameter 0 first and parameter 1 second, with no field stacks and
        // a one-type signature.
        location.setValues("VectorTest", line, invokedClass, invokedMethod, 0, 1, null, null, Arrays.asList(signature));
        return location;
    }

    /** Writes one cycle of the given locations to positionId.txt, runs TestWriter and returns the driver. */
    private String writeDriver(IdentifiedLocation... cycle) throws Exception {
        ArrayList<ArrayList<IdentifiedLocation>> cycles = new ArrayList<ArrayList<IdentifiedLocation>>();
        // A single cycle, so the driver is expected to hold cycle0 and a matching case 0.
        cycles.add(new ArrayList<IdentifiedLocation>(Arrays.asList(cycle)));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(positions))) {
            out.writeObject(cycles);
        }
        TestWriter.main(new String[0]);
        return new String(Files.readAllBytes(driver.toPath()));
    }

    @Test
    public void writesOneThreadPerLocationOfTheCycle() throws Exception {
        String text = writeDriver(location(10, "java.util.Vector", "addAll", "java.util.Collection"),
            location(11, "java.util.Vector", "addAll", "java.util.Collection"));

        assertTrue(text.contains("public static void cycle0() {"));
        for (int thread = 0; thread < 2; thread++) {
            // Thread n reads its values from collectedObjects entry n: index 0 is cast to the
            // invoked class as receiver, and index 1 is cast to the signature's type as par1.
            assertTrue(text.contains("Thread thread" + thread + " = new Thread() {\n"
                + "\t\t\t public void run() {\n"
                + "\t\t\t\tList<Parameter> paramList = Initializer.collectedObjects.get(" + thread + ");\n"
                + "\t\t\t\tjava.util.Vector receiver = (java.util.Vector)paramList.get(0).returnStored();\n"
                + "\t\t\t\tjava.util.Collection par1 = (java.util.Collection)paramList.get(1).returnStored();\n"));
        }
        assertTrue(text.contains("receiver.addAll(par1);"));
        // The driver notes where each value came from, numbering the runs from 1 in cycle order.
        assertTrue(text.contains("/* receiver: class VectorTest, line 10, parameter 0 (or receiver) to method addAll, run1\n"
            + "\t\t\t\t\t   par1: class VectorTest, line 11, parameter 0 (or receiver) to method addAll, run2\n"));
        assertTrue(text.contains("case 0:\n\t\t\t cycle0();"));
    }

    @Test
    public void staticMethodIsCalledThroughItsClass() throws Exception {
        // A Collections.sort location is expected to be called through its class name, so its
        // single parameter is par0 at index 0 and no receiver appears.
        String text = writeDriver(location(10, "java.util.Collections", "sort", "java.util.List"));

        assertTrue(text.contains("java.util.List par0 = (java.util.List)paramList.get(0).returnStored();"));
        assertTrue(text.contains("java.util.Collections.sort(par0);"));
        assertFalse(text.contains("receiver"));
    }

    @Test
    public void missingPositionsWriteNoDriver() {
        // With no positions file the call must still return normally, since a thrown exception
        // would fail the test, and it must write no driver.
        TestWriter.main(new String[0]);

        assertFalse(driver.exists());
    }
}
