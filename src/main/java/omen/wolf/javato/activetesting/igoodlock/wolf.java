/*
 * Checks whether a two-thread deadlock cycle, given as two nodes, can be reproduced by a schedule
 * consistent with a recorded event log, and records the answer with a dependency graph in a
 * DeadlockCycleInfo. All methods share static state: eventLog, cycles and nodes are only read
 * here, while lockGraph and dependencyGraph are rebuilt on each evaluation. mover first requires a
 * four-entry cycle. staplerCheck then builds lockGraph, whose vertices are event-log indices and
 * whose edges order one acquisition before another, and tests it for a cycle; constructDependency
 * copies that graph onto DependencyNode vertices. Each mover call appends exactly one entry to
 * both stablerCheck and lockGraph of the info object, so the two lists stay index-aligned.
 */
package omen.wolf.javato.activetesting.igoodlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jgrapht.alg.CycleDetector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleDirectedGraph;
import omen.util.Node;

public class wolf {
    public static ArrayList<Event_object> eventLogs = new ArrayList<>();
    /**
     * Recorded events in execution order; every graph vertex below is an index into this list, and
     * each event supplies thread, action ("LOCK" or "UNLOCK"), lock, iid and source details.
     */
    public static ArrayList<Event_object> eventLog;
    /**
     * Entries of the cycle under test; mover proceeds only when there are exactly four of them.
     */
    public static ArrayList<Event_object> cycles;
    public static Integer stuck_states;
    /**
     * Cycle nodes; only the first two are read, each giving its thread, its lock
     * (getLock().get(0)), and lockSet and context lists that are read in parallel by position.
     */
    public static List<Node> nodes;
    /**
     * Ordering constraints among event-log indices, rebuilt by staplerCheck; an edge a to b places
     * event a before event b, so a cycle means no schedule satisfies them all.
     */
    public static SimpleDirectedGraph<Integer, Object> lockGraph;
    public static SimpleDirectedGraph<DependencyNode, Object> dependencyGraph;

    public class edge {
        int edgeId;
    }

    /**
     * Selectors telling get_PositionWithIId whether to return the first-lock or the second-lock
     * position.
     */
    public static int FIRST_LOCK = 0;
    public static int SECOND_LOCK = 1;
    /**
     * debugOn gates the verbose tracing, while graphDebug gates the one-line report printed for
     * each deadlock and context edge.
     */
    public static boolean debugOn = false;
    public static boolean graphDebug = true;

    /**
     * With a cycle size other than four it records false plus a new empty dependency graph and
     * leaves lockGraph alone. Otherwise staplerCheck must run before constructDependency, because
     * it recreates both graphs that constructDependency reads and fills.
     */
    public static void mover(DeadlockCycleInfo deadlockCycleInfo) {
        if (cycles.size() != 4) {
            System.out.println("Incomplete cycle ??" + nodes.size() + " " + cycles.size() + " " + eventLog.size());
            for (int i = 0; i < cycles.size(); i++) {
                System.out.println("CThread " + cycles.get(i).getThread() + " Lock ");
            }
            dependencyGraph = new SimpleDirectedGraph<>(DefaultEdge.class);
            deadlockCycleInfo.stablerCheck.add(false);
            deadlockCycleInfo.lockGraph.add(dependencyGraph);
            return;
        }

        for (int i = 0; i < cycles.size(); i++) {
            System.out.println("CThread " + cycles.get(i).getThread() + " Lock " + cycles.get(i).getLock() + cycles.get(i));
        }

        staplerCheck(deadlockCycleInfo);
        constructDependency(deadlockCycleInfo);
        deadlockCycleInfo.lockGraph.add(dependencyGraph);
    }

    /**
     * Rebuilds lockGraph from the first two nodes and appends true to stablerCheck when the graph
     * is non-empty and acyclic, false otherwise. dependencyGraph is also recreated here, empty,
     * for constructDependency to fill.
     */
    public static void staplerCheck(DeadlockCycleInfo deadlockCycleInfo) {
        ArrayList<Integer> locksThread1 = new ArrayList<Integer>();
        ArrayList<Integer> locksThread2 = new ArrayList<Integer>();
        lockGraph = new SimpleDirectedGraph<>(DefaultEdge.class);
        dependencyGraph = new SimpleDirectedGraph<>(DefaultEdge.class);

        // Build the lock graph and check if creates a LoL
        // locksThread1 holds the node locks in reverse order, locksThread2 in order
        for (Node node : nodes.subList(0, 2)) {
            // Example: node locks 5 and 7 give locksThread1 = [7, 5] and locksThread2 = [5, 7], so
            // the first node's thread takes the second node's lock first and then its own, and the
            // second thread does the reverse.
            locksThread1.add(0, node.getLock().get(0));
            locksThread2.add(node.getLock().get(0));
        }
        Node node1 = nodes.get(0);
        Node node2 = nodes.get(1);
        System.out.println("Building graph");
        buildGraph(node1, locksThread1, node2, locksThread2);
        System.out.println("Building graph");

        CycleDetector<Integer, Object> cycleDetector = new CycleDetector<>(lockGraph);

        // An empty graph (an acquisition missing from the log) or a cycle in it means the
        // schedule cannot be realized
        if (lockGraph.vertexSet().isEmpty() || cycleDetector.detectCycles()) {
            System.out.println("Infeasible schedule");
            deadlockCycleInfo.stablerCheck.add(false);
        } else {
            deadlockCycleInfo.stablerCheck.add(true);
            System.out.println("Feasible schedule " + lockGraph.vertexSet().size());
        }
    }

    /**
     * Runs even when the schedule was judged infeasible; an empty lockGraph yields an empty
     * dependencyGraph. vertexSet and dependencyVertex are filled in step, so position k in one
     * matches position k in the other, which is how edge ends are translated below.
     */
    public static void constructDependency(DeadlockCycleInfo deadlockCycleInfo) {
        // First get the list of all vertexs
        ArrayList<Integer> vertexSet = new ArrayList<>(lockGraph.vertexSet());
        ArrayList<DependencyNode> dependencyVertex = new ArrayList<>();

        // First add all the vertex to the graph
        for (int i = 0; i < vertexSet.size(); i++) {
            int currentIndex = vertexSet.get(i);
            Event_object event = eventLog.get(currentIndex);
            // index keeps the event-log position, which the debug output reports.
            DependencyNode current = new DependencyNode(event.getThread(), event.getIid(), event.getLock(), currentIndex, event.getSourceInstruction(), event.getClassName());
            dependencyVertex.add(current);
            dependencyGraph.addVertex(current);
        }

        if (vertexSet.size() != dependencyVertex.size()) {
            System.out.println("Error buildig graph");
        }

        // Mirror every lock graph edge in the dependency graph
        for (Object edge : lockGraph.edgeSet()) {
            Integer source = lockGraph.getEdgeSource(edge);
            Integer destination = lockGraph.getEdgeTarget(edge);
            // indexOf is a linear scan, so mapping costs vertices times edges; both ends are
            // always found because every lockGraph vertex was copied into vertexSet.
            int indexsource = vertexSet.indexOf(source);
            int indexdesti = vertexSet.indexOf(destination);
            if (debugOn) {
                System.out.println(" Dependency : Adding edge between " + dependencyVertex.get(indexsource).index + " and " + dependencyVertex.get(indexdesti).index);
            }
            dependencyGraph.addEdge(dependencyVertex.get(indexsource), dependencyVertex.get(indexdesti));
        }

        if (debugOn) {
            System.out.println("Size before" + deadlockCycleInfo.lockGraph.size());
            System.out.println("Size after" + "\t" + deadlockCycleInfo.lockGraph.size());
        }
    }

    /**
     * Prints, only when debugOn is set, each vertex of a cycle as an event-log index with that
     * event's thread, source instruction and lock; no state changes.
     */
    public static void outputRequiredInfo(Set<Integer> cycle) {
        if (debugOn) {
            System.out.println("Cycle begins");
            for (Integer vertex : cycle) {
                System.out.println(" Index :" + vertex + " Thread " + eventLog.get(vertex).getThread() + " Instruction " + eventLog.get(vertex).getSourceInstruction() + " Lock " + eventLog.get(vertex).getLock());
            }
            System.out.println("Cycle ends" + "\t");
        }
    }

    /**
     * Adds program-order edges: for each thread, its LOCK events from the start of the log up to
     * and including its second-lock position are chained in log order. Example: thread 1 locking
     * at indices 2, 5 and 9 with firstThreadLock2 = 9 adds edges 2 to 5 and 5 to 9. Existing
     * vertices and edges are skipped.
     */
    public static void addRemainingEdges(Node node1, Node node2, int firstThreadLock2, int secondThreadLock2) {
        // Only the first thread entry of each node is used to match events.
        Integer Thread1 = node1.getThread().get(0);
        Integer Thread2 = node2.getThread().get(0);
        int previousLock = -1;

        for (int i = 0; i <= firstThreadLock2; i++) {

            if (eventLog.get(i).getThread() == Thread1 && eventLog.get(i).getAction().equals("LOCK")) {
                if (!lockGraph.containsVertex(i)) {
                    lockGraph.addVertex(i);
                }

                // The first LOCK found has no predecessor, so it only becomes previousLock.
                if (previousLock == -1) {
                } else {
                    if (!lockGraph.containsEdge(previousLock, i)) {
                        if (debugOn) {
                            System.out.println(" Adding edge between " + previousLock + " and " + i);
                        }
                        lockGraph.addEdge(previousLock, i);
                    }
                }

                previousLock = i;
            }
        }
        // Reset so the second thread's chain does not start from the first thread's last lock.
        previousLock = -1;
        for (int i = 0; i <= secondThreadLock2; i++) {

            if (eventLog.get(i).getThread() == Thread2 && eventLog.get(i).getAction().equals("LOCK")) {
                if (!lockGraph.containsVertex(i)) {
                    lockGraph.addVertex(i);
                }

                if (previousLock == -1) {
                } else {
                    if (!lockGraph.containsEdge(previousLock, i)) {
                        lockGraph.addEdge(previousLock, i);
                        if (debugOn) {
                            System.out.println(" Adding edge between " + previousLock + " and " + i);
                        }
                    }
                }

                previousLock = i;
            }
        }

    }

    /**
     * Finds where each thread takes its first and second lock, adds two cross edges, then context
     * and program-order edges. A thread's firstIid and secondIid are the context entries whose
     * lockSet entry equals its first or second lock; the last match wins, and 0 stays when none
     * matches.
     */
    public static void buildGraph(Node node1, ArrayList<Integer> locksThread1, Node node2, ArrayList<Integer> locksThread2) {
        Integer firstIidT1 = 0;
        Integer secondIidT1 = 0;
        Integer firstIidT2 = 0;
        Integer secondIidT2 = 0;

        for (int i = 0; i < node1.getLockSet().size(); i++) {
            if (locksThread1.get(0).equals(node1.getLockSet().get(i))) {
                firstIidT1 = node1.getContext().get(i);
            }
            if (locksThread1.get(1).equals(node1.getLockSet().get(i))) {
                secondIidT1 = node1.getContext().get(i);
            }
        }
        // Positions in the event log where each thread acquires its first and second lock
        Integer firstThreadLock1 = get_PositionWithIId(node1.getThread().get(0), node1, node2, FIRST_LOCK, firstIidT1, secondIidT1);
        Integer firstThreadLock2 = get_PositionWithIId(node1.getThread().get(0), node1, node2, SECOND_LOCK, firstIidT1, secondIidT1);

        for (int i = 0; i < node2.getLockSet().size(); i++) {
            if (locksThread2.get(0).equals(node2.getLockSet().get(i))) {
                firstIidT2 = node2.getContext().get(i);
            }
            if (locksThread2.get(1).equals(node2.getLockSet().get(i))) {
                secondIidT2 = node2.getContext().get(i);
            }
        }
        // Same search for the second node's thread, whose first lock is the first node's lock.
        Integer secondThreadLock1 = get_PositionWithIId(node2.getThread().get(0), node1, node2, FIRST_LOCK, firstIidT2, secondIidT2);
        Integer secondThreadLock2 = get_PositionWithIId(node2.getThread().get(0), node1, node2, SECOND_LOCK, firstIidT2, secondIidT2);

        if (debugOn) {
            System.out.println(" firstThreadLock1 " + firstThreadLock1 + " firstThreadLock2 " + firstThreadLock2);
            System.out.println(" secondThreadLock1 " + secondThreadLock1 + " secondThreadLock2 " + secondThreadLock2);
            System.out.println("Lock positions MILI" + firstIidT1 + " " + secondIidT1 + firstIidT2 + " " + secondIidT2);
        }

        // A second-lock position is found only together with its first, so -1 here means a
        // thread's pair is not in the log; the graph is then left empty.
        if (firstThreadLock2 == -1 || secondThreadLock2 == -1) {
            return;
        }
        // Adding a vertex that is already present has no effect.
        lockGraph.addVertex(firstThreadLock1);
        lockGraph.addVertex(firstThreadLock2);
        lockGraph.addVertex(secondThreadLock1);
        lockGraph.addVertex(secondThreadLock2);

        // Cross edges: thread 1's first acquisition precedes thread 2's second, and below, thread
        // 2's first precedes thread 1's second, so both first locks are held when either second
        // lock is requested.
        lockGraph.addEdge(firstThreadLock1, secondThreadLock2);

        if (graphDebug) {
            System.out.println("Edge Deadlock : [" + eventLog.get(firstThreadLock1).getThread() + ", " + eventLog.get(firstThreadLock1).getLock() + ", " + firstThreadLock1 + "] [" + eventLog.get(secondThreadLock2).getThread() + ", " + eventLog.get(secondThreadLock2).getLock() + ", " + secondThreadLock2 + "]");
        }

        if (debugOn) {
            System.out.println(" Adding edge between " + firstThreadLock1 + " and " + secondThreadLock2);
        }
        lockGraph.addEdge(secondThreadLock1, firstThreadLock2);

        if (graphDebug) {
            System.out.println("Edge Deadlock : [" + eventLog.get(secondThreadLock1).getThread() + ", " + eventLog.get(secondThreadLock1).getLock() + ", " + secondThreadLock1 + "] [" + eventLog.get(firstThreadLock2).getThread() + ", " + eventLog.get(firstThreadLock2).getLock() + ", " + firstThreadLock2 + "]");
        }

        if (debugOn) {
            System.out.println(" Adding edge between " + secondThreadLock1 + " and " + firstThreadLock2);
        }

        if (debugOn) {
            System.out.println("L1 Index :" + firstThreadLock1 + " Thread " + eventLog.get(firstThreadLock1).getThread() + " Instruction " + eventLog.get(firstThreadLock1).getSourceInstruction() + " Lock " + eventLog.get(firstThreadLock1).getLock());
            System.out.println("L2 Index :" + firstThreadLock2 + " Thread " + eventLog.get(firstThreadLock2).getThread() + " Instruction " + eventLog.get(firstThreadLock2).getSourceInstruction() + " Lock " + eventLog.get(firstThreadLock2).getLock());
            System.out.println("L2 Index :" + secondThreadLock1 + " Thread " + eventLog.get(secondThreadLock1).getThread() + " Instruction " + eventLog.get(secondThreadLock1).getSourceInstruction() + " Lock " + eventLog.get(secondThreadLock1).getLock());
            System.out.println("L1 Index :" + secondThreadLock2 + " Thread " + eventLog.get(secondThreadLock2).getThread() + " Instruction " + eventLog.get(secondThreadLock2).getSourceInstruction() + " Lock " + eventLog.get(secondThreadLock2).getLock());
        }
        // Add context edges for both threads, then the per-thread lock order edges
        addContextEdges(node1, firstThreadLock2, secondThreadLock2);
        addContextEdges(node2, secondThreadLock2, firstThreadLock2);
        addRemainingEdges(node1, node2, firstThreadLock2, secondThreadLock2);
    }

    /**
     * For each of the node's context iids, the acquisitions of that lock by other threads before
     * otherThreadLock2 are ordered before this context acquisition.
     */
    public static void addContextEdges(Node node, int currentThreadLock2, int otherThreadLock2) {
        System.out.println("Adding context edges");
        List<Integer> remainingContext = new ArrayList<>();
        remainingContext.addAll(node.getContext());
        List<Integer> Position = new ArrayList<>();
        for (int i = 0; i < remainingContext.size(); i++) {
            // Latest acquisition of this context at or before currentThreadLock2
            for (int j = currentThreadLock2; j >= 0; j--) {
                // Only the node's own thread's LOCK with this iid matches. Contexts with no match
                // before currentThreadLock2 are dropped, so Position can be shorter than the
                // context list.
                if (eventLog.get(j).getThread() != node.getThread().get(0) || !eventLog.get(j).getAction().equals("LOCK") || !eventLog.get(j).getIid().equals(remainingContext.get(i))) {
                    continue;
                }

                Position.add(j);
                break;
            }
        }
        if (debugOn) {
            System.out.println("remainingContext" + remainingContext);
            System.out.println("Position" + Position);
        }
        // Loop over all the occurences
        for (Integer currentContext : Position) {
            // thisThread equals the node's thread, since only that thread's events were kept in
            // Position.
            int thisThread = eventLog.get(currentContext).getThread();
            int thisLock = eventLog.get(currentContext).getLock();
            if (debugOn) {
                System.out.println(" Object " + currentContext);
            }

            // The other thread's second acquisition is where the deadlock blocks it, so it is left out
            for (int i = 0; i < otherThreadLock2; i++) {

                if (eventLog.get(i).getThread() == thisThread || !eventLog.get(i).getAction().equals("LOCK") || (eventLog.get(i).getLock() != thisLock)) {
                    continue;
                }

                // Vertices are added as needed, so lockGraph can hold indices beyond the four
                // deadlock positions.
                if (!lockGraph.containsVertex(i)) {
                    lockGraph.addVertex(i);
                }
                if (!lockGraph.containsVertex(currentContext)) {
                    lockGraph.addVertex(currentContext);
                }
                // The containsEdge check matters when two contexts resolve to the same position
                // and would otherwise add the same edge twice.
                if (!lockGraph.containsEdge(i, currentContext)) {
                    lockGraph.addEdge(i, currentContext);
                    if (graphDebug) {
                        System.out.println("Edge Context : [" + eventLog.get(i).getThread() + ", " + eventLog.get(i).getLock() + ", " + i + "] [" + eventLog.get(currentContext).getThread() + ", " + eventLog.get(currentContext).getLock() + ", " + currentContext + "]");
                    }
                    if (debugOn) {
                        System.out.println(" Adding edge between " + i + " and " + currentContext);
                    }
                }
            }
        }
    }

    /**
     * Scans the log for the thread's events and returns the index of its first-lock acquisition
     * (other node's lock with firstIid) or the following second-lock one (own node's lock with
     * secondIid), or -1. Releasing the outermost hold of the first lock clears position1, so a
     * later second lock is not paired with it. Example: LOCK A at 3, UNLOCK A at 4, LOCK A at 6,
     * LOCK B at 7 yields 6 and 7.
     */
    public static Integer get_PositionWithIId(Integer thread, Node node1, Node node2, int lock_number, Integer firstIid, Integer secondIid) {
        Node nodeInst2;
        Node nodeInst1;

        // nodeInst2 is the thread's own node and nodeInst1 the other node, so the first lock
        // sought belongs to the other node.
        if (thread.equals(node1.getThread().get(0))) {
            nodeInst2 = node1;
            nodeInst1 = node2;
        } else {
            nodeInst2 = node2;
            nodeInst1 = node1;
        }
        int position1 = -1;
        int position2 = -1;
        int lock1_count = 0; // re-entrant acquisitions of the first lock
        int lock2_count = 0;
        for (int i = 0; i < eventLog.size(); i++) {
            if (eventLog.get(i).getThread() == thread) {
                if (eventLog.get(i).getAction().equals("UNLOCK")) {
                    // Releasing the outermost hold of the first lock resets its position
                    if (eventLog.get(i).getLock() == nodeInst1.getLock().get(0).intValue()) {
                        if (lock1_count == 1) {
                            position1 = -1;
                        }
                        lock1_count--;
                    }

                } else if (eventLog.get(i).getAction().equals("LOCK")) {
                    // Every acquisition of the first lock is counted, since its release is.
                    if (eventLog.get(i).getLock() == nodeInst1.getLock().get(0).intValue()) {
                        // Only the outermost matching acquisition sets position1; nested ones just
                        // raise the count.
                        if (position1 == -1 && firstIid.equals(eventLog.get(i).getIid())) {
                            position1 = i;
                        }
                        lock1_count++;
                    } else if (eventLog.get(i).getLock() == nodeInst2.getLock().get(0).intValue() && secondIid.equals(eventLog.get(i).getIid())) {
                        // A second-lock acquisition counts only while a first-lock position is
                        // held; once both are set the scan stops.
                        if (position1 != -1) {
                            position2 = i;
                        }

                    }
                }

            }
            if (position1 != -1 && position2 != -1) {
                break;
            }
        }
        // Both calls for a thread repeat the same scan and differ only in which position is
        // returned; if the second lock is never found, FIRST_LOCK can still return a non-negative
        // position.
        if (lock_number == FIRST_LOCK) {
            return position1;
        } else {
            return position2;
        }
    }
}
