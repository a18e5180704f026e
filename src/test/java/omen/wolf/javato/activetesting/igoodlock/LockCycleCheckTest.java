/*
 * Builds small lock-event logs and cycle nodes and passes them to wolf and schedule_mover through
 * their static fields. The tests then check the feasibility verdict, the dependency graph,
 * position lookups, the printed outcome of a schedule move and the event-swapping helpers. The
 * check helper runs both checkers on the same input and asserts that their verdicts agree, so
 * every test that uses it covers both checkers.
 */
package omen.wolf.javato.activetesting.igoodlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jgrapht.graph.SimpleDirectedGraph;
import org.junit.Test;

import omen.util.Node;

/**
 * Thread 1 locks A then B and releases both, then thread 2 locks B then A; the iids are 1 to 4 in
 * that order.
 */
public class LockCycleCheckTest {
    /**
     * The ids are distinct, so a vertex string such as "1 7 1" names exactly one thread, lock and
     * iid; G is a lock taken around a whole pair.
     */
    private static final int A = 7, B = 9, G = 5;

    /** A string as a log reader gives it: equal to the literal, but not the same object. */
    private static String read(String text) {
        return new String(text);
    }

    private static ArrayList<Event_object> log(boolean createSecondThreadAfterRelease) {
        ArrayList<Event_object> log = new ArrayList<Event_object>();
        lockBoth(log, 1, A, 1, B, 2);
        if (createSecondThreadAfterRelease) {
            // Thread 1 starts thread 2 only after releasing both of its locks, so the two pairs
            // can never overlap.
            log.add(new Event_object(1, read("CREATE"), "t2", "new Thread", read("2"), "false", "false"));
        }
        lockBoth(log, 2, B, 3, A, 4);
        return log;
    }

    private static void lock(ArrayList<Event_object> log, int thread, int lock, int iid) {
        Event_object event = new Event_object(thread, true, read("LOCK"), lock);
        event.setIid(iid);
        log.add(event);
    }

    private static void unlock(ArrayList<Event_object> log, int thread, int lock) {
        log.add(new Event_object(thread, true, read("UNLOCK"), lock));
    }

    private static void lockBoth(ArrayList<Event_object> log, int thread, int first, int firstIid, int second, int secondIid) {
        lock(log, thread, first, firstIid);
        lock(log, thread, second, secondIid);
        unlock(log, thread, second);
        unlock(log, thread, first);
    }

    /**
     * Returns a fresh list on every call, because one test removes an entry from it.
     */
    private static ArrayList<Event_object> cycle() {
        return new ArrayList<Event_object>(Arrays.asList(new Event_object(1, true, "LOCK", A), new Event_object(1, true, "LOCK", B),
            new Event_object(2, true, "LOCK", B), new Event_object(2, true, "LOCK", A)));
    }

    /** The thread holds lockSet, taken at the iids in context; the last lock is the one it waits for. */
    private static Node node(int thread, List<Integer> lockSet, List<Integer> context) {
        // The waited-for lock is the last entry of lockSet, so for thread 1 holding [A, B] it is
        // B.
        return new Node(Arrays.asList(thread), lockSet, Arrays.asList(lockSet.get(lockSet.size() - 1)), context);
    }

    private static ArrayList<Node> nodes(int firstIid1, int secondIid1, int firstIid2, int secondIid2) {
        return new ArrayList<Node>(Arrays.asList(node(1, Arrays.asList(A, B), Arrays.asList(firstIid1, secondIid1)),
            node(2, Arrays.asList(B, A), Arrays.asList(firstIid2, secondIid2))));
    }

    private static ArrayList<Node> nodes() {
        return nodes(1, 2, 3, 4);
    }

    private static String printed(Runnable run) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        // System.out is restored in finally, so a run that throws does not leave later output
        // captured.
        try {
            run.run();
        } finally {
            System.setOut(console);
        }
        return printed.toString();
    }

    /** Runs wolf, and schedule_mover's own check of the same cycle, which must agree with it. */
    private static DeadlockCycleInfo check(ArrayList<Event_object> log, List<Node> nodes) {
        wolf.eventLog = log;
        wolf.cycles = cycle();
        wolf.nodes = nodes;
        DeadlockCycleInfo info = new DeadlockCycleInfo();
        wolf.mover(info);

        schedule_mover.eventLog = log;
        schedule_mover.cycles = cycle();
        // A copy, so schedule_mover works on its own list while the node objects stay shared with
        // wolf.
        schedule_mover.nodes = new ArrayList<Node>(nodes);
        String printed = printed(() -> schedule_mover.mover(new String[0]));
        // wolf's verdict must be true exactly when schedule_mover prints "Feasible schedule".
        assertEquals(info.stablerCheck.get(0), printed.contains("Feasible schedule"));
        return info;
    }

    @Test
    public void wolfFindsTheTwoThreadCycleFeasible() {
        DeadlockCycleInfo info = check(log(false), nodes());

        assertEquals(Arrays.asList(true), info.stablerCheck);
        assertEquals(1, info.lockGraph.size());
        Set<String> vertices = new HashSet<String>();
        for (DependencyNode node : info.lockGraph.get(0).vertexSet()) {
            vertices.add(node.Thread + " " + node.lock + " " + node.iid);
        }
        // One vertex per acquisition: thread 1 takes A (7) at iid 1 and B (9) at iid 2, and thread
        // 2 takes B at iid 3 and A at iid 4.
        assertEquals(new HashSet<String>(Arrays.asList("1 7 1", "1 9 2", "2 9 3", "2 7 4")), vertices);
    }

    @Test
    public void wolfRejectsACycleWithoutFourEntries() {
        wolf.eventLog = log(false);
        wolf.cycles = cycle();
        // Three cycle entries instead of four are expected to give a false verdict and an empty
        // graph.
        wolf.cycles.remove(3);
        wolf.nodes = nodes();
        DeadlockCycleInfo info = new DeadlockCycleInfo();
        wolf.mover(info);

        assertEquals(Arrays.asList(false), info.stablerCheck);
        SimpleDirectedGraph<DependencyNode, Object> graph = info.lockGraph.get(0);
        assertTrue(graph.vertexSet().isEmpty());
    }

    @Test
    public void aGateLockHeldByBothThreadsMakesTheCycleInfeasible() {
        ArrayList<Event_object> log = new ArrayList<Event_object>();
        // Both threads take G around their pair, so whichever thread holds G keeps the other out
        // until A and B are both free again.
        lock(log, 1, G, 10);
        lockBoth(log, 1, A, 1, B, 2);
        unlock(log, 1, G);
        lock(log, 2, G, 11);
        lockBoth(log, 2, B, 3, A, 4);
        unlock(log, 2, G);
        List<Node> nodes = Arrays.asList(node(1, Arrays.asList(G, A, B), Arrays.asList(10, 1, 2)),
            node(2, Arrays.asList(G, B, A), Arrays.asList(11, 3, 4)));

        assertEquals(Arrays.asList(false), check(log, nodes).stablerCheck);
    }

    @Test
    public void anotherThreadsAcquisitionAtTheSameIidIsNoContext() {
        ArrayList<Event_object> log = new ArrayList<Event_object>();
        lock(log, 1, A, 1);
        // Thread 2 also uses iid 1, for B. With nodes(1, 2, 1, 2) the verdict is still expected to
        // be feasible, so an iid matches only an acquisition by the node's own thread.
        lock(log, 2, B, 1);
        unlock(log, 2, B);
        lock(log, 1, B, 2);
        unlock(log, 1, B);
        unlock(log, 1, A);
        lockBoth(log, 2, B, 1, A, 2);

        assertEquals(Arrays.asList(true), check(log, nodes(1, 2, 1, 2)).stablerCheck);
    }

    @Test
    public void acquisitionsMissingFromTheLogAreInfeasible() {
        DeadlockCycleInfo info = check(log(false), nodes(5, 6, 7, 8));

        assertEquals(Arrays.asList(false), info.stablerCheck);
        assertTrue(info.lockGraph.get(0).vertexSet().isEmpty());
    }

    @Test
    public void theFirstLockMustStillBeHeldWhenTheSecondIsTaken() {
        ArrayList<Event_object> log = new ArrayList<Event_object>();
        lock(log, 1, A, 9);
        unlock(log, 1, A);
        lock(log, 1, A, 1);
        unlock(log, 1, A);
        lock(log, 1, B, 2);
        unlock(log, 1, B);
        // The prefix fills indexes 0 to 5: A at iid 1 is taken at index 2 and released at index 3,
        // before B at iid 2 is taken at index 4, so that earlier pair is not a match.
        log.addAll(log(false));
        List<Node> nodes = nodes();

        assertEquals(Arrays.asList(true), check(log, nodes).stablerCheck);
        // Thread 1 holds A while it takes B only at 6 and 7.
        assertEquals(6, (int) wolf.get_PositionWithIId(1, nodes.get(0), nodes.get(1), wolf.FIRST_LOCK, 1, 2));
        // schedule_mover's lookups are expected to give the same index as wolf's.
        assertEquals(6, (int) schedule_mover.get_PositionWithIId(1, nodes.get(0), nodes.get(1), schedule_mover.FIRST_LOCK, 1, 2));
        assertEquals(6, (int) schedule_mover.get_Position(1, schedule_mover.FIRST_LOCK));
    }

    @Test
    public void onlyTheFirstTwoNodesMakeTheCycle() {
        List<Node> nodes = nodes();
        // Threads 3 and 4 name locks and iids that occur nowhere in the log, yet the verdict stays
        // feasible.
        nodes.add(node(3, Arrays.asList(G, 6), Arrays.asList(5, 6)));
        nodes.add(node(4, Arrays.asList(6, G), Arrays.asList(7, 8)));

        assertEquals(Arrays.asList(true), check(log(false), nodes).stablerCheck);
    }

    private static String moveSchedule(boolean createSecondThreadAfterRelease) {
        schedule_mover.eventLog = log(createSecondThreadAfterRelease);
        schedule_mover.cycles = cycle();
        schedule_mover.nodes = nodes();
        // Reset so that a thread order from an earlier run does not carry over; the three calls
        // then run in this order.
        schedule_mover.threads_in_order = new LinkedList<Integer>();
        return printed(() -> {
            schedule_mover.mover(new String[0]);
            schedule_mover.set_Istruction_order();
            schedule_mover.move_instructions();
        });
    }

    @Test
    public void scheduleMoverConfirmsTheDeadlock() {
        String printed = moveSchedule(false);

        assertTrue(printed.contains("DEADLOCKED CODE"));
        assertFalse(printed.contains("FALSE ALARM"));
    }

    @Test
    public void threadCreatedAfterTheReleaseIsAFalseAlarm() {
        String printed = moveSchedule(true);

        assertTrue(printed.contains("FALSE ALARM"));
        assertFalse(printed.contains("DEADLOCKED CODE"));
    }

    private static Event_object write(int thread, String before, String after) {
        // A write of x whose value changes from before to after; the before value is set
        // separately.
        Event_object write = new Event_object(thread, read("WRITE"), 100L, read(after));
        write.setGlobal_States("x", after, "true", "false");
        write.setValueBefore(read(before));
        return write;
    }

    private static Event_object ifEvent(int thread, String condition, String right) {
        Event_object ifEvent = new Event_object(thread, read("If"), "x", "y", read(condition), "true", "false");
        ifEvent.setIfValueRight(read(right));
        return ifEvent;
    }

    @Test
    public void aWriteThatKeepsTheValueIsSwappedBeforeAnIf() {
        // The write leaves x at 3, so it cannot change the if's outcome, and it is expected to
        // move ahead of the if to index 0.
        Event_object write = write(2, "3", "3");
        schedule_mover.eventLog = new ArrayList<Event_object>(Arrays.asList(ifEvent(1, "x == y", "5"), write));

        schedule_mover.If_write_case(0, 1, 0);
        assertEquals(write, schedule_mover.eventLog.get(0));
    }

    /** Thread 1 writes x twice, x taking before then 0; thread 2's if then compares x with y. */
    private static int ifIndexAfterMovingItBeforeTheWrite(String condition, String before, String y) {
        Event_object ifEvent = ifEvent(2, condition, y);
        // Index 1 is the second write, which sets x from before to 0, and index 2 is the if.
        schedule_mover.eventLog = new ArrayList<Event_object>(Arrays.asList(write(1, "1", before), write(1, before, "0"), ifEvent));

        schedule_mover.Write_if_case(1, 2);
        return schedule_mover.eventLog.indexOf(ifEvent);
    }

    @Test
    public void anIfMovesBeforeAWriteOnlyWhereItsOutcomeHolds() {
        // The first two setups are expected to move the if to the front; the third moves it only
        // one step, just ahead of the second write.
        assertEquals(0, ifIndexAfterMovingItBeforeTheWrite("x == y", "7", "1"));
        assertEquals(0, ifIndexAfterMovingItBeforeTheWrite("x != y", "5", "5"));
        assertEquals(1, ifIndexAfterMovingItBeforeTheWrite("x < y", "-7", "-5"));
    }

    @Test
    public void anOrConditionWithNoBoundaryAroundItIsKept() {
        Event_object lock = new Event_object(2, true, read("LOCK"), A);
        // The or-condition sits between a lock and a write by another thread, and the helper is
        // expected to return 0 for it.
        schedule_mover.eventLog = new ArrayList<Event_object>(Arrays.asList(lock, ifEvent(1, "x == y || z", "5"), write(2, "4", "3")));

        assertEquals(0, schedule_mover.If_write_case_or(1, 2, 1));
    }
}
