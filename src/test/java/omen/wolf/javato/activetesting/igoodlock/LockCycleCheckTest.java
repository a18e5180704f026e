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
import java.util.Set;

import org.jgrapht.graph.SimpleDirectedGraph;
import org.junit.Test;

import omen.util.Node;

/**
 * Thread 1 locks A then B and releases both, then thread 2 locks B then A; the iids are 1 to 4 in
 * that order.
 */
public class LockCycleCheckTest {
    private static final int A = 7, B = 9;

    private static ArrayList<Event_object> log(boolean createSecondThreadAfterRelease) {
        ArrayList<Event_object> log = new ArrayList<Event_object>();
        lockBoth(log, 1, A, 1, B, 2);
        if (createSecondThreadAfterRelease) {
            log.add(new Event_object(1, "CREATE", "t2", "new Thread", "2", "false", "false"));
        }
        lockBoth(log, 2, B, 3, A, 4);
        return log;
    }

    private static void lockBoth(ArrayList<Event_object> log, int thread, int first, int firstIid, int second, int secondIid) {
        Event_object lock = new Event_object(thread, true, "LOCK", first);
        lock.setIid(firstIid);
        log.add(lock);
        lock = new Event_object(thread, true, "LOCK", second);
        lock.setIid(secondIid);
        log.add(lock);
        log.add(new Event_object(thread, true, "UNLOCK", second));
        log.add(new Event_object(thread, true, "UNLOCK", first));
    }

    private static ArrayList<Event_object> cycle() {
        return new ArrayList<Event_object>(Arrays.asList(new Event_object(1, true, "LOCK", A), new Event_object(1, true, "LOCK", B),
            new Event_object(2, true, "LOCK", B), new Event_object(2, true, "LOCK", A)));
    }

    private static ArrayList<Node> nodes() {
        return new ArrayList<Node>(Arrays.asList(new Node(Arrays.asList(1), Arrays.asList(A, B), Arrays.asList(B), Arrays.asList(1, 2)),
            new Node(Arrays.asList(2), Arrays.asList(B, A), Arrays.asList(A), Arrays.asList(3, 4))));
    }

    @Test
    public void wolfFindsTheTwoThreadCycleFeasible() {
        wolf.eventLog = log(false);
        wolf.cycles = cycle();
        wolf.nodes = nodes();
        DeadlockCycleInfo info = new DeadlockCycleInfo();
        wolf.mover(info);

        assertEquals(Arrays.asList(true), info.stablerCheck);
        assertEquals(1, info.lockGraph.size());
        Set<String> vertices = new HashSet<String>();
        for (DependencyNode node : info.lockGraph.get(0).vertexSet()) {
            vertices.add(node.Thread + " " + node.lock + " " + node.iid);
        }
        assertEquals(new HashSet<String>(Arrays.asList("1 7 1", "1 9 2", "2 9 3", "2 7 4")), vertices);
    }

    @Test
    public void wolfRejectsACycleWithoutFourEntries() {
        wolf.eventLog = log(false);
        wolf.cycles = cycle();
        wolf.cycles.remove(3);
        wolf.nodes = nodes();
        DeadlockCycleInfo info = new DeadlockCycleInfo();
        wolf.mover(info);

        assertEquals(Arrays.asList(false), info.stablerCheck);
        SimpleDirectedGraph<DependencyNode, Object> graph = info.lockGraph.get(0);
        assertTrue(graph.vertexSet().isEmpty());
    }

    private static String moveSchedule(boolean createSecondThreadAfterRelease) {
        schedule_mover.eventLog = log(createSecondThreadAfterRelease);
        schedule_mover.cycles = cycle();
        schedule_mover.nodes = nodes();
        schedule_mover.threads_in_order = new LinkedList<Integer>();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            schedule_mover.mover(new String[0]);
            schedule_mover.set_Istruction_order();
            schedule_mover.move_instructions();
        } finally {
            System.setOut(console);
        }
        return printed.toString();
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
}
