/*
 * Builds by hand the three serialized inputs of the synthesis stage for a two-thread Vector lock
 * cycle, then runs both cycle checkers on lock events for the same acquisitions. The trace has to
 * be recorded first. record returns each lock's trace index, and those indexes become the Node
 * contexts, the PathIid pairs and the iids of the LOCK events, which ties all three views to the
 * same acquisitions. The checkers take their input through static fields, so each group of
 * assignments has to come before its mover call.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import omen.testGenerator.javato.activetesting.common.Parameters;
import omen.util.InstructionObject;
import omen.util.Node;
import omen.util.Pair;
import omen.wolf.javato.activetesting.igoodlock.DeadlockCycleInfo;
import omen.wolf.javato.activetesting.igoodlock.Event_object;
import omen.wolf.javato.activetesting.igoodlock.schedule_mover;
import omen.wolf.javato.activetesting.igoodlock.wolf;

/**
 * Plays the recording stage for one case: thread 1 calls v1.addAll(v2) at line 10 of VectorTest
 * and thread 2 calls v2.addAll(v1) at line 11; each addAll locks its receiver, then its argument.
 * It writes Cycle.txt, Trace.txt and PathIid.txt into the tmp folder, then runs wolf and
 * schedule_mover on the same two threads' lock events.
 */
public class VectorDeadlock {
    /**
     * Used both in the Node lock sets and in the LOCK and UNLOCK events, so the two views name the
     * same locks.
     */
    static final int V1 = 1, V2 = 2; // lock ids of the two vectors

    public static void main(String[] args) throws Exception {
        LinkedList<InstructionObject> trace = new LinkedList<InstructionObject>();
        // The iid of each lock acquisition is its index in the trace.
        int[] iids1 = record(trace, 1, 10, "v1", "v2");
        // Thread 1's call fills trace indexes 0 to 7, with its locks at 5 and 6, so thread 2's
        // call starts at 8 and its locks land at 13 and 14.
        int[] iids2 = record(trace, 2, 11, "v2", "v1");

        // Thread 1 holds V1 when it takes V2, so V2 is the node's lock, and context pairs each
        // lock of lockSet with its iid, here 5 and 6.
        Node node1 = new Node(List.of(1), List.of(V1, V2), List.of(V2), List.of(iids1[0], iids1[1]));
        Node node2 = new Node(List.of(2), List.of(V2, V1), List.of(V1), List.of(iids2[0], iids2[1]));
        ArrayList<LinkedList<Node>> cycles = new ArrayList<LinkedList<Node>>();
        cycles.add(new LinkedList<Node>(List.of(node1, node2)));
        List<List<Pair<Integer, Pair<Integer, Integer>>>> pathIid = new ArrayList<List<Pair<Integer, Pair<Integer, Integer>>>>();
        // One entry per cycle, holding a (thread, (first iid, second iid)) pair for each node in
        // the same order as that cycle's nodes.
        pathIid.add(List.of(new Pair<>(1, new Pair<>(iids1[0], iids1[1])), new Pair<>(2, new Pair<>(iids2[0], iids2[1]))));

        // FileOutputStream does not create folders, so the tmp folder must exist before the
        // writes.
        new File(Parameters.tmpFolder).mkdirs();
        write("Cycle.txt", cycles);
        write("Trace.txt", trace);
        write("PathIid.txt", pathIid);
        System.out.println("Wrote Cycle.txt, Trace.txt and PathIid.txt to " + Parameters.tmpFolder);

        // The log runs thread 1's lock, lock, unlock, unlock completely before thread 2's, so the
        // recorded order itself never deadlocks.
        ArrayList<Event_object> eventLog = new ArrayList<Event_object>();
        lockEvents(eventLog, 1, V1, iids1[0], V2, iids1[1]);
        lockEvents(eventLog, 2, V2, iids2[0], V1, iids2[1]);
        ArrayList<Event_object> cycle = new ArrayList<Event_object>(List.of(
            new Event_object(1, true, "LOCK", V1), new Event_object(1, true, "LOCK", V2),
            new Event_object(2, true, "LOCK", V2), new Event_object(2, true, "LOCK", V1)));

        wolf.eventLog = eventLog;
        wolf.cycles = cycle;
        wolf.nodes = List.of(node1, node2);
        DeadlockCycleInfo info = new DeadlockCycleInfo();
        wolf.mover(info);
        // Reads the verdict for the first and only cycle passed in.
        System.out.println("wolf: " + (info.stablerCheck.get(0) ? "feasible" : "infeasible") + " cycle");

        // A copy of the list, so any reordering schedule_mover makes in its log leaves wolf's list
        // as it was; the events themselves are shared.
        schedule_mover.eventLog = new ArrayList<Event_object>(eventLog);
        schedule_mover.cycles = cycle;
        schedule_mover.nodes = new ArrayList<Node>(List.of(node1, node2));
        schedule_mover.threads_in_order = new LinkedList<Integer>();
        schedule_mover.mover(args);
        schedule_mover.set_Istruction_order();
        schedule_mover.move_instructions();
    }

    /** One test-case call receiver.addAll(argument); returns the trace indexes of its two locks. */
    static int[] record(LinkedList<InstructionObject> trace, int thread, int line, String receiver, String argument) {
        // The receiver is passed as param0 and the argument as param1; paramSignature lists only
        // the argument's type.
        trace.add(testCaseArgument(thread, line, "param0", receiver));
        trace.add(testCaseArgument(thread, line, "param1", argument));
        trace.add(new InstructionObject(thread, "java.util.Vector", "addAll", 0, "NEWMETHOD", "addAll", false, false, false));
        // r0 takes param0 and r1 takes param1, so the lock on r0 is the receiver's and the lock on
        // r1 is the argument's.
        trace.add(new InstructionObject(thread, "java.util.Vector", "addAll", 0, "r0", "param0", true, false, false));
        trace.add(new InstructionObject(thread, "java.util.Vector", "addAll", 0, "r1", "param1", true, false, false));
        // Computed before the loop appends, so these are the indexes the two MONITORENTER
        // instructions are about to occupy.
        int[] iids = { trace.size(), trace.size() + 1 };
        for (String lock : new String[] { "r0", "r1" }) {
            InstructionObject enter = new InstructionObject(thread, "java.util.Vector", "addAll", 0, "MONITORENTER", lock, false, true, false);
            // Setting the lock object is what makes isLock true for this instruction.
            enter.setLockObject(lock);
            trace.add(enter);
        }
        trace.add(new InstructionObject(thread, "java.util.Vector", "addAll", 0, "METHODEXIT", "addAll", false, false, false));
        return iids;
    }

    static InstructionObject testCaseArgument(int thread, int line, String parameter, String value) {
        // Marked as inside the test case, in method "test" plus the thread number of class
        // VectorTest, at the call's source line.
        InstructionObject call = new InstructionObject(thread, "VectorTest", "test" + thread, line, parameter, value, false, true, true);
        call.classToInvoke = "java.util.Vector";
        call.methodToInvoke = "addAll";
        call.paramSignature = List.of("java.util.Collection");
        return call;
    }

    /** The thread locks first, then second, and releases both. */
    static void lockEvents(ArrayList<Event_object> log, int thread, int first, int firstIid, int second, int secondIid) {
        int[][] steps = { { first, firstIid }, { second, secondIid } };
        for (int[] step : steps) {
            Event_object lock = new Event_object(thread, true, "LOCK", step[0]);
            // Only LOCK events carry an iid; the UNLOCK events below name just the lock, released
            // in reverse order so the two holds nest.
            lock.setIid(step[1]);
            log.add(lock);
        }
        log.add(new Event_object(thread, true, "UNLOCK", second));
        log.add(new Event_object(thread, true, "UNLOCK", first));
    }

    static void write(String name, Object value) throws Exception {
        // Each file holds one serialized object; try-with-resources closes the stream even when
        // writeObject throws.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(Parameters.tmpFolder + "/" + name))) {
            out.writeObject(value);
        }
    }
}
