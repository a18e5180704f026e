/*
 * Builds a trace in memory with small helpers, writes it to the tmp folder with the cycles and
 * path entries, runs Synthesizer.main and reads back testcaseData.txt and positionId.txt. The
 * helpers nest: testCaseCall emits the two test-case instructions and the library prologue, lock
 * appends a MONITORENTER and returns its index as the iid, addAll combines these into a path
 * entry, and cycle keeps cycles and pathIid parallel. The last two tests set Synthesizer's static
 * trace and call its static methods directly.
 */
package omen.synthesizer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import omen.testGenerator.javato.activetesting.common.Parameters;
import omen.util.IdentifiedLocation;
import omen.util.InstructionObject;
import omen.util.Node;
import omen.util.Pair;

public class SynthesizerTest {
    private LinkedList<InstructionObject> trace;
    private List<List<Pair<Integer, Pair<Integer, Integer>>>> pathIid;
    private ArrayList<LinkedList<Node>> cycles;

    @Before
    public void reset() {
        trace = new LinkedList<InstructionObject>();
        pathIid = new ArrayList<List<Pair<Integer, Pair<Integer, Integer>>>>();
        cycles = new ArrayList<LinkedList<Node>>();
        // Static fields persist across tests in one JVM, so each one is replaced before every
        // test.
        Synthesizer.positionsDetails = new ArrayList<ArrayList<IdentifiedLocation>>();
        Synthesizer.excludedPositions = new ArrayList<Pair<Integer, Integer>>();
        Synthesizer.discoveredInvocations = new HashMap<Pair<Integer, Integer>, IdentifiedLocation>();
        new File(Parameters.tmpFolder).mkdirs();
    }

    /** The test case of thread calls receiver.addAll(argument) at line; returns the first of its instructions. */
    private int testCaseCall(int thread, int line, String receiver, String argument) {
        int start = trace.size();
        for (String[] passed : new String[][] { { "param0", receiver }, { "param1", argument } }) {
            InstructionObject call = new InstructionObject(thread, "VectorTest", "test" + thread, line, passed[0], passed[1], false, true, true);
            call.classToInvoke = "java.util.Vector";
            call.methodToInvoke = "addAll";
            call.paramSignature = Arrays.asList("java.util.Collection");
            trace.add(call);
        }
        library(thread, "NEWMETHOD", "addAll");
        library(thread, "r0", "param0");
        library(thread, "r1", "param1");
        // start is the index of the param0 instruction, so start + 1 is the one that passes the
        // argument.
        return start;
    }

    private InstructionObject library(int thread, String left, String right) {
        InstructionObject instruction = new InstructionObject(thread, "java.util.Vector", "addAll", 0, left, right, true, false, false);
        trace.add(instruction);
        return instruction;
    }

    private int lock(int thread, String lockObject) {
        library(thread, "MONITORENTER", lockObject).setLockObject(lockObject);
        // The iid is the index of the MONITORENTER just appended.
        return trace.size() - 1;
    }

    /** A call by thread whose addAll locks its receiver, then its argument; returns its path entry. */
    private Pair<Integer, Pair<Integer, Integer>> addAll(int thread, int line, String receiver, String argument) {
        testCaseCall(thread, line, receiver, argument);
        // Java evaluates arguments left to right, so the receiver's lock on r0 lands in the trace
        // before the argument's lock on r1.
        return node(thread, lock(thread, "r0"), lock(thread, "r1"));
    }

    private static Pair<Integer, Pair<Integer, Integer>> node(int thread, int firstLock, int secondLock) {
        return new Pair<Integer, Pair<Integer, Integer>>(thread, new Pair<Integer, Integer>(firstLock, secondLock));
    }

    @SafeVarargs
    private final void cycle(Pair<Integer, Pair<Integer, Integer>>... nodes) {
        LinkedList<Node> cycle = new LinkedList<Node>();
        for (int i = 0; i < nodes.length; i++) {
            // Only the thread is filled in; the node's lock iids travel in the matching pathIid
            // entry added below.
            cycle.add(new Node(Arrays.asList(nodes[i].fst), null, null, null));
        }
        cycles.add(cycle);
        pathIid.add(Arrays.asList(nodes));
    }

    private static void write(String name, Object value) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(Parameters.tmpFolder + "/" + name))) {
            out.writeObject(value);
        }
    }

    private static Object read(String name) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Parameters.tmpFolder + "/" + name))) {
            return in.readObject();
        }
    }

    /** Runs Synthesizer.main on the recorded files and returns testcaseData.txt. */
    private Object synthesize() throws Exception {
        write("Cycle.txt", cycles);
        write("Trace.txt", trace);
        write("PathIid.txt", pathIid);
        Synthesizer.main(new String[0]);
        // main takes no arguments and works from Parameters.tmpFolder, where this method has just
        // written its inputs.
        return read("testcaseData.txt");
    }

    private static String describe(IdentifiedLocation location) {
        return location.invokingClass + ":" + location.lineNumber + " " + location.invokedClass + "." + location.invokedMethod
            + " " + location.firstAcquition + "," + location.secondAcquition + " " + location.invokedSignature;
    }

    @Test
    public void twoThreadVectorCycleGivesOneTestCase() throws Exception {
        cycle(addAll(1, 10, "v1", "v2"), addAll(2, 11, "v2", "v1"));

        assertEquals(Arrays.asList(1, 1), synthesize());
        ArrayList<ArrayList<IdentifiedLocation>> positions = (ArrayList<ArrayList<IdentifiedLocation>>) read("positionId.txt");
        assertEquals(1, positions.size());
        assertEquals(2, positions.get(0).size());
        // The first acquisition is parameter 0, the receiver, and the second is parameter 1, the
        // argument.
        assertEquals("VectorTest:10 java.util.Vector.addAll 0,1 [java.util.Collection]", describe(positions.get(0).get(0)));
        assertEquals("VectorTest:11 java.util.Vector.addAll 0,1 [java.util.Collection]", describe(positions.get(0).get(1)));
    }

    @Test
    public void repeatedCyclesKeepOne() throws Exception {
        Pair<Integer, Pair<Integer, Integer>> first = addAll(1, 10, "v1", "v2");
        Pair<Integer, Pair<Integer, Integer>> second = addAll(2, 11, "v2", "v1");
        cycle(first, second);
        // The second cycle is the first one rotated and the third repeats it, so all three
        // describe the same two call sites.
        cycle(second, first);
        cycle(first, second);

        assertEquals(Arrays.asList(3, 1), synthesize());
    }

    @Test
    public void lockCreatedInTheLibraryGivesNoTestCaseAndSkipsLaterCycles() throws Exception {
        testCaseCall(1, 10, "v1", "v2");
        // r2 is created by a new-expression inside the library, so this lock comes from no
        // test-case argument.
        library(1, "r2", "new java.lang.Object").setNewExpr();
        // The created node locks r2 and then r1, and it appears in both cycles, yet only one
        // excluded position is expected.
        Pair<Integer, Pair<Integer, Integer>> created = node(1, lock(1, "r2"), lock(1, "r1"));
        Pair<Integer, Pair<Integer, Integer>> passed = addAll(2, 11, "v2", "v1");
        cycle(created, passed);
        cycle(passed, created);

        assertEquals(Arrays.asList(0, 0), synthesize());
        assertEquals(1, Synthesizer.excludedPositions.size());
    }

    @Test
    public void missingInputFilesExitWithFailure() throws Exception {
        // A separate JVM lets the test read the exit status. Its system property points Parameters
        // at a subfolder that holds no input files; Parameters reads the folder only once, when
        // the class loads.
        Process synthesizer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "-Domen.tmpFolder=" + Parameters.tmpFolder + "/missing", Synthesizer.class.getName()).start();

        assertEquals(1, synthesizer.waitFor());
    }

    @Test
    public void staticLockTakenBeforeAParameterLock() {
        int call = testCaseCall(1, 10, "v1", "v2");
        int staticLock = lock(1, "static Lib.LOCK");
        int argumentLock = lock(1, "r1");
        Synthesizer.currentTrace = trace;

        // The second lock is on r1, which holds param1, so its source is the argument-passing
        // instruction at call + 1.
        assertEquals(call + 1, Synthesizer.findMyLockSource(1, staticLock, argumentLock));
        assertEquals("VectorTest:10 java.util.Vector.addAll -23,1 [java.util.Collection]", describe(Synthesizer.positionDetails));
    }

    @Test
    public void parameterIndexConcatenatesDigits() {
        // Digits are joined in order: "param12" and "p1x2" both give 12, and "this", which has no
        // digits, gives 0.
        assertEquals(12, Synthesizer.getParameterIndex("param12"));
        assertEquals(12, Synthesizer.getParameterIndex("p1x2"));
        assertEquals(0, Synthesizer.getParameterIndex("this"));
    }
}
