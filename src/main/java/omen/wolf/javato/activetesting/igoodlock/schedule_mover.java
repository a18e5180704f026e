package omen.wolf.javato.activetesting.igoodlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;

import org.jgrapht.alg.CycleDetector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleDirectedGraph;
import omen.util.Node;

public class schedule_mover {
	public static ArrayList<Event_object> eventLogs = new ArrayList<Event_object>();
	/**
	 * The log under analysis; every int named an instruction or position in this class is an index
	 * into it. The move and case helpers swap entries in place, so an index computed before a swap
	 * can name a different event afterwards, which is why move_instructions re-reads lock
	 * positions on each pass.
	 */
	public static ArrayList<Event_object> eventLog;
	/**
	 * The cycle's events; for each thread, its first entry here gives the lock it takes first and
	 * its second entry the lock it takes next. mover proceeds only with exactly four entries, and
	 * get_Position, find_next_thread and get_first_thread read only the thread and lock of each.
	 */
	public static ArrayList<Event_object> cycles;
	public static Integer stuck_states;
	/**
	 * Threads to process after first_thread, filled by set_Istruction_order and closed with BOT;
	 * move_instructions removes the head. Nothing in this class creates the queue, so it must be
	 * assigned before set_Istruction_order runs.
	 */
	public static Queue<Integer> threads_in_order;
	/**
	 * Sentinel appended after the last real thread in threads_in_order; mover sets it to -1.
	 */
	public static Integer BOT;
	/**
	 * Picks where the four-argument get_next_moving_instruction starts scanning: -1 means after
	 * last, any other value after placed_instruction. mover resets it to -1.
	 */
	public static Integer anchor_stuck_flag;
	/**
	 * Index of the most recently placed event for the anchor helpers. mover resets it to -1, so
	 * instructions_reached_anchor and move_anchor_instructions need it set to a real index first.
	 */
	public static Integer placed_instruction;
	/**
	 * Index of the anchor event; move_anchor_instructions takes the entry just before it as the
	 * event whose earlier match on the same thread and lock is the destination.
	 */
	public static Integer anchor_position;
	/**
	 * Event whose lock instructions_reached_anchor compares with an UNLOCK at placed_instruction.
	 */
	public static Event_object anchor;
	/**
	 * Graph nodes for the cycle; staplerCheck reads the first lock of the first two and then
	 * removes both, so each call consumes two entries and the list must hold at least two.
	 */
	public static List<Node> nodes;
	/**
	 * Ordering graph rebuilt on every staplerCheck call: a vertex is an eventLog index and an edge
	 * from a to b requires event a to come before event b.
	 */
	public static SimpleDirectedGraph<Integer,Integer> lockGraph;
	public class edge{
		int edgeId;
	}
	 
	/**
	 * Selectors for get_Position and get_PositionWithIId: FIRST_LOCK returns the position of the
	 * thread's first acquisition in the pair, SECOND_LOCK the position of the acquisition that
	 * follows it.
	 */
	public static int FIRST_LOCK = 0;
	public static int SECOND_LOCK = 1;
	/**
	 * Thread whose events stay put while move_instructions moves the next thread's events past
	 * them; set by set_Istruction_order.
	 */
	public static Integer first_thread;
	/**
	 * Operand values found by the latest If_previous_access_instruction, copied into an If event
	 * by If_set_the_value; no other search may run between the two calls or the values belong to
	 * the wrong event.
	 */
	public static String leftIfValue;
	public static String rightIfValue;
	/**
	 * When true, the graph and context steps print the indices, events and edges they use.
	 */
	public static boolean debugOn=false;
	private enum action{
		READ, WRITE;
	}
	public static class logInstruction{
		Integer thread;
		String Instruction;
	}
	
	/**
	 * args is not read. The counters and anchor indices are reset to their -1 or 0 starting values
	 * before the cycle is checked, so a later anchor pass starts from a clean state.
	 */
	public static void mover(String[] args){
		stuck_states = 0;
		BOT = -1;
		anchor_stuck_flag = -1;
		placed_instruction = -1;
		anchor_position = -1;
		
		// Only a four-event cycle reaches the graph check. For example, three entries print their
		// threads under "Incomplete cycle" and return without touching nodes or lockGraph.
		if(cycles.size()!=4)
		{
			System.out.println("Incomplete cycle");
			for(int i = 0; i < cycles.size(); i++)
				System.out.println("CThread " + cycles.get(i).getThread() + " Lock ");
			return;
		}
		
		for(int i = 0; i < cycles.size(); i++)
			System.out.println("CThread " + cycles.get(i).getThread() + " Lock " + cycles.get(i).getLock()+cycles.get(i));
		
		staplerCheck();
	}
	
	/**
	 * Uses the first lock of the first two nodes to decide each thread's acquisition order, has
	 * buildGraph add ordering edges, and judges the schedule by whether the finished graph
	 * contains a cycle. The verdict is only printed; nothing is returned.
	 */
	public static void staplerCheck(){
		ArrayList<Integer> locksThread1 = new ArrayList<Integer>();
		ArrayList<Integer> locksThread2 = new ArrayList<Integer>();
		
		Node node1,node2;
		// A fresh graph is made on every call, so edges from an earlier check never carry over.
		lockGraph = new SimpleDirectedGraph(DefaultEdge.class);	
		// subList(0, 2) throws IndexOutOfBoundsException when fewer than two nodes are present, so
		// the graph is never built from a single node.
		for (Node node : nodes.subList(0, 2)) {
			// Inserting at index 0 reverses the order of the pair taken below. With first locks A
			// then B, locksThread1 is [B, A] while locksThread2 is [A, B].
			locksThread1.add(0,node.getLock().get(0));
			locksThread2.add(node.getLock().get(0));
		}
		
		// The two nodes are removed only after their locks are read; removal shifts the list, so
		// the next call sees the following pair.
		node1 = nodes.remove(0);
		node2 = nodes.remove(0);
		
		System.out.println("Building graph");
		
		buildGraph(node1,locksThread1,node2,locksThread2);
		System.out.println("Building graph");
		
		// JGraphT's CycleDetector reports whether any directed cycle exists, and findCycles gives
		// the set of vertices lying on one, which is empty for an empty graph.
		CycleDetector<Integer,Integer> cycleDetector=new CycleDetector<Integer,Integer>(lockGraph);
		
		// A cycle means the required orderings contradict each other, so the schedule is reported
		// infeasible. So is an empty graph, left when an acquisition is not in the log.
		if(lockGraph.vertexSet().isEmpty() || cycleDetector.detectCycles())
			{System.out.println("Infeasible schedule");
		 outputRequiredInfo(cycleDetector.findCycles());
		}
		else{System.out.println("Feasible schedule");
	     }
	}
	
	/**
	 * Prints each vertex of the cycle with its thread, source instruction and lock, and only when
	 * debugOn is set. Vertices are eventLog indices, so the printout names events in the log's
	 * current order.
	 */
	public static void outputRequiredInfo(Set<Integer> cycle){
		if(debugOn){
		System.out.println("Cycle begins");
    	  for(Integer vertex : cycle)
    	  System.out.println(" Index :"+vertex + " Thread "+eventLog.get(vertex).getThread()+" Instruction "+eventLog.get(vertex).getSourceInstruction()+ " Lock "+eventLog.get(vertex).getLock());
    	  System.out.println("Cycle ends\t");
		}
	}
	
	/**
	 * Adds program order for each thread: its LOCK events from the start of the log up to and
	 * including its second-acquisition position are chained one to the next, so cross-thread edges
	 * can close a cycle through a thread's own order. For example, if node1's thread locks at 2, 5
	 * and 9 and firstThreadLock2 is 9, the edges 2 to 5 and 5 to 9 are added.
	 */
	public static void addRemainingEdges(Node node1, Node node2, int firstThreadLock2, int secondThreadLock2)
	{
		Integer Thread1 = node1.getThread().get(0);
		Integer Thread2 = node2.getThread().get(0);
		// -1 marks that no LOCK of this thread has been seen yet, so the first one found gets a
		// vertex but no incoming edge.
		Integer previousLock = -1;
		
		for(int i=0;i<=firstThreadLock2;i++){
			if(eventLog.get(i).getThread()==Thread1 && eventLog.get(i).getAction().equals("LOCK"))
			{	
				// The guard is needed because the vertex may already exist from buildGraph or
				// addContextEdges.
				if (!lockGraph.containsVertex(i)) {
					lockGraph.addVertex(i);
				}
				
	   			// previousLock is always a smaller index than i, so no self-loop arises, which
	   			// SimpleDirectedGraph would reject; the containsEdge guard skips pairs already
	   			// joined.
	   			if(previousLock !=-1 &&!lockGraph.containsEdge(previousLock, i))
   				lockGraph.addEdge(previousLock,i);
	   			previousLock = i;
			}
		}
		
		
		// Reset so the second thread's chain does not link back to the first thread's last lock.
		previousLock =-1;
		for(int i=0;i<=secondThreadLock2;i++){
			if(eventLog.get(i).getThread()== Thread2 && eventLog.get(i).getAction().equals("LOCK"))
			{
				if (!lockGraph.containsVertex(i)) {
					lockGraph.addVertex(i);
				}
				if(previousLock !=-1 &&!lockGraph.containsEdge(previousLock, i))
					lockGraph.addEdge(previousLock,i);
	   			
	   			previousLock = i;
			}
		}
	}
	
	
	/**
	 * Finds each thread's two acquisition positions and adds the two cross edges the deadlock
	 * needs, each ordering one thread's first acquisition of a lock before the other thread's
	 * acquisition of that same lock. Context edges and program-order edges follow so the cycle
	 * check sees the full ordering.
	 */
	public static void buildGraph(Node node1, ArrayList<Integer> locksThread1, Node node2, ArrayList<Integer> locksThread2)
	{
		
		// Each iid stays 0 when its lock is not in the node's lock set.
		Integer firstIidT1 = 0;
		Integer secondIidT1 = 0;
		Integer firstIidT2  = 0;
		Integer secondIidT2  = 0;
		
		// getLockSet and getContext are read as parallel lists: the context entry at index i is
		// the iid paired with the lock at index i. With locksThread1 as [B, A], firstIidT1 becomes
		// node1's iid for lock B and secondIidT1 its iid for lock A, so node1's thread is searched
		// for B first and then A.
		for(int i = 0; i < node1.getLockSet().size(); i ++)
		{
			if(locksThread1.get(0).equals(node1.getLockSet().get(i)))
				firstIidT1 = node1.getContext().get(i);
			
			if(locksThread1.get(1).equals(node1.getLockSet().get(i)))
				secondIidT1 = node1.getContext().get(i);
			
		}
		
		// Both calls scan the whole log for node1's thread with the same iids and differ only in
		// which of the two positions is returned.
		Integer firstThreadLock1 = get_PositionWithIId(node1.getThread().get(0), node1, node2, FIRST_LOCK, firstIidT1, secondIidT1);
		Integer firstThreadLock2  = get_PositionWithIId(node1.getThread().get(0), node1, node2, SECOND_LOCK, firstIidT1, secondIidT1);
		
		// locksThread2 is [A, B], so node2's thread is searched for A first and then B, the
		// opposite order from node1's.
		for(int i = 0; i < node2.getLockSet().size(); i ++)
		{
			if(locksThread2.get(0).equals(node2.getLockSet().get(i)))
				firstIidT2 = node2.getContext().get(i);
			
			if(locksThread2.get(1).equals(node2.getLockSet().get(i)))
				secondIidT2 = node2.getContext().get(i);
		}
		
		// With node2's thread, get_PositionWithIId takes node1's lock as the first lock, mirroring
		// the calls above.
		Integer secondThreadLock1 = get_PositionWithIId(node2.getThread().get(0), node1, node2, FIRST_LOCK, firstIidT2, secondIidT2);
		Integer secondThreadLock2 = get_PositionWithIId(node2.getThread().get(0), node1, node2, SECOND_LOCK,firstIidT2, secondIidT2);
		
		if(debugOn){
		System.out.println(" firstThreadLock1 "+firstThreadLock1+" firstThreadLock2 "+firstThreadLock2);
		System.out.println(" secondThreadLock1 "+secondThreadLock1+" secondThreadLock2 "+secondThreadLock2);
		System.out.println("Lock positions MILI"+firstIidT1+" "+secondIidT1+firstIidT2+" "+secondIidT2);
		}
		
		// A second-lock position is found only together with its first, so -1 here means a
		// thread's pair is not in the log; the graph is then left empty.
		if(firstThreadLock2 == -1 || secondThreadLock2 == -1)
			return;
		
		lockGraph.addVertex(firstThreadLock1);
		lockGraph.addVertex(firstThreadLock2);
		lockGraph.addVertex(secondThreadLock1);
		lockGraph.addVertex(secondThreadLock2);
		
		// With node1 locking A and node2 locking B, the first edge orders node1's thread taking B
		// before node2's thread takes B, and the second orders node2's thread taking A before
		// node1's thread takes A.
		lockGraph.addEdge(firstThreadLock1, secondThreadLock2);
		
		lockGraph.addEdge(secondThreadLock1, firstThreadLock2);
		
	if(debugOn)	{
		System.out.println("L1 Index :"+firstThreadLock1+" Thread "+eventLog.get(firstThreadLock1).getThread()+" Instruction "+eventLog.get(firstThreadLock1).getSourceInstruction()+ " Lock "+eventLog.get(firstThreadLock1).getLock());
	
	System.out.println("L2 Index :"+firstThreadLock2+" Thread "+eventLog.get(firstThreadLock2).getThread()+" Instruction "+eventLog.get(firstThreadLock2).getSourceInstruction()+ " Lock "+eventLog.get(firstThreadLock2).getLock());

	System.out.println("L2 Index :"+secondThreadLock1+" Thread "+eventLog.get(secondThreadLock1).getThread()+" Instruction "+eventLog.get(secondThreadLock1).getSourceInstruction()+ " Lock "+eventLog.get(secondThreadLock1).getLock());
	
	System.out.println("L1 Index :"+secondThreadLock2+" Thread "+eventLog.get(secondThreadLock2).getThread()+" Instruction "+eventLog.get(secondThreadLock2).getSourceInstruction()+ " Lock "+eventLog.get(secondThreadLock2).getLock());
	}
	
	/*Now add edges for the context mapping in the lock graph*/
	addContextEdges(node1, firstThreadLock2,secondThreadLock2);
	// The arguments swap for node2: each node's context is matched up to its own thread's second
	// acquisition, and the other thread's second acquisition bounds the acquisitions ordered
	// before it.
	addContextEdges(node2, secondThreadLock2,firstThreadLock2);
	
	// Program-order chains come last; the guards in addRemainingEdges let them reuse vertices and
	// skip edges the context step already added.
	addRemainingEdges(node1,node2,firstThreadLock2, secondThreadLock2);
	}
	
	/**
	 * For each iid in the node's context, finds the node's thread's latest LOCK with that iid at or
	 * before currentThreadLock2. Every other thread's acquisition of the same lock before
	 * otherThreadLock2, where the deadlock blocks that thread, is then ordered before it.
	 */
	public static void addContextEdges(Node node, int currentThreadLock2, int otherThreadLock2){
		
		// The context is copied into a new list, so node's own list is not modified here.
		List<Integer> remainingContext = new ArrayList<Integer>();
		remainingContext.addAll(node.getContext());
		List<Integer> Position = new ArrayList<Integer>();
		
			// For each iid the scan runs backwards from currentThreadLock2 and stops at the first
			// match, so the latest qualifying LOCK is kept. An iid with no match adds nothing, and
			// a repeated iid adds the same position twice; the containsEdge check below keeps that
			// from duplicating edges.
			for(int i=0;i<remainingContext.size();i++){
				for(int j=currentThreadLock2;j>=0;j--)
					if(eventLog.get(j).getThread() == node.getThread().get(0) && eventLog.get(j).getAction().equals("LOCK") && eventLog.get(j).getIid().equals(remainingContext.get(i))){
						Position.add(j);
						break;
					}
				}
			
			//Position now has the position of all locks acquired in the parent thread;
			if(debugOn){
			System.out.println("remainingContext"+remainingContext);
			System.out.println("Position"+Position);
			}
		
			//Now having found out all the locks for the parent thread, we need to add context edges
			for(Integer currentContext:Position)
			{
				// The thread and lock of the found LOCK decide which other acquisitions get
				// ordered before it.
				int thisThread = eventLog.get(currentContext).getThread();
				int thisLock = eventLog.get(currentContext).getLock();
				
				if(debugOn)
				System.out.println(" Object "+currentContext);
		    //Add edges from other threads' acquisitions of the same lock into the parent thread's lock
				for(int i=0;i<otherThreadLock2;i++){
					if(eventLog.get(i).getThread()!= thisThread && eventLog.get(i).getAction().equals("LOCK") && eventLog.get(i).getLock()==thisLock)
						{
						if(!lockGraph.containsVertex(i)) lockGraph.addVertex(i);
						if(!lockGraph.containsVertex(currentContext)) lockGraph.addVertex(currentContext);
						if(!lockGraph.containsEdge(i, currentContext)){
						lockGraph.addEdge(i, currentContext);
						if(debugOn)
						System.out.println(" Adding edge between "+i+ "and"+currentContext);
						}
						
						}
				}
			}
		
	}
	
	/**
	 * Scans eventLog in order for the given thread and returns where it acquires the first lock
	 * with firstIid (FIRST_LOCK) or, after that, the second lock with secondIid (SECOND_LOCK), or
	 * -1 when not found. The thread chooses the roles: for node1's thread the first lock is
	 * node2's lock and the second node1's own, and the reverse for node2's thread. The scan stops
	 * once both are known.
	 */
	public static Integer get_PositionWithIId(Integer thread, Node node1, Node node2, int lock_number, Integer firstIid, Integer secondIid) {
		int count = 0;
		Node nodeInst2;
		Node nodeInst1;
		
		if(thread.equals(node1.getThread().get(0)))
		{
			nodeInst2 = node1;
			nodeInst1 = node2;
		}
		else {
			nodeInst2 = node2;
			nodeInst1 = node1;
		}
		
		int position1 = -1;
		int position2 = -1;
		
		// Hold count of the first lock for this thread: every LOCK of it raises the count, every
		// UNLOCK of it lowers it.
		int lock1_count = 0;
		int lock2_count = 0;
		
		for(int i = 0; i < eventLog.size(); i ++)
		{
			if(eventLog.get(i).getThread() == thread)
			{
				if (eventLog.get(i).getAction().equals("UNLOCK")) {
					if(eventLog.get(i).getLock() == nodeInst1.getLock().get(0))
					{
						// Releasing the last hold discards the recorded first acquisition.
						// Example: LOCK B (iid 10) at 3, UNLOCK B at 5, LOCK B (iid 10) at 8, LOCK
						// A (iid 20) at 9 gives 3, then -1 at 5, then 8 and 9. A nested LOCK B at
						// 4 would raise the count to 2, so the UNLOCK at 5 would keep 3.
						if(lock1_count == 1)
						{
							position1 = -1;
						}
						lock1_count --;
					}
					
				}
				else if(eventLog.get(i).getAction().equals("LOCK"))
				{
					// Every acquisition of the first lock is counted, since its release is.
					if(eventLog.get(i).getLock() == nodeInst1.getLock().get(0))
					{
						// Only the first matching acquisition since the last full release is kept.
						if (position1 == -1 && firstIid.equals(eventLog.get(i).getIid()))
							position1 = i;
						lock1_count++;
					}
					else if(eventLog.get(i).getLock() == nodeInst2.getLock().get(0) && secondIid.equals(eventLog.get(i).getIid()))
					{
						// The second lock counts only once the first is recorded; an earlier
						// acquisition of it is skipped.
						if(position1 != -1)
							position2 = i;
					}
				}						
				
			}	
			if(position1 != -1 && position2!= -1)
			{
				break;
			}
			
		}
		
		
		if (lock_number == FIRST_LOCK )
			return position1;
		else return position2;
		 
	}	
	
	
	/**
	 * Returns the thread of the first log event that is a second match for some thread against the
	 * cycle's (thread, lock) entries. Matching looks only at thread and lock, so any event on that
	 * lock counts, including the release of the first one. Example: with entries (T1, A), (T1, B),
	 * (T2, B), (T2, A) and log T1 on A, T2 on B, T1 on B, the third event returns T1. Returns 0
	 * when no thread gets a second match.
	 */
	public static int get_first_thread()
	{
		
		HashMap<Integer,ArrayList<Integer>> map = new HashMap<Integer,ArrayList<Integer>>();
		
		for(int j = 0; j < eventLog.size(); j++)
		{
			
			for (int i = 0; i < cycles.size(); i ++)
			{
				
				if (cycles.get(i).getThread() == eventLog.get(j).getThread() && cycles.get(i).getLock() == eventLog.get(j).getLock()) {
					
					// The list never grows past one entry, so a thread's second match always
					// returns at once.
					if (map.get(cycles.get(i).getThread()) == null)
					{
						ArrayList<Integer> lock = new ArrayList<Integer>();
						lock.add(eventLog.get(j).getLock());
						map.put(eventLog.get(j).getThread(), lock);
					}
					else if(map.get(cycles.get(i).getThread()).size()==1)
						{
							return eventLog.get(j).getThread();
						}
				
				}
				else if(cycles.get(i).getThread() == eventLog.get(j).getThread() && cycles.get(i).getLock() == eventLog.get(j).getLock() && eventLog.get(j).getAction() == "UNLOCK")
					map.remove(cycles.get(i).getThread());
			}
		
		}
		
		return 0;
		}	
	
	
	/**
	 * Takes the lock of current_thread's second entry in cycles and returns the first other thread
	 * whose entry names that lock. With (T1, A), (T1, B), (T2, B), (T2, A) and current T1, the
	 * lock is B and T2 is returned. Returns 0 when none matches.
	 */
	public static Integer find_next_thread(Integer current_thread)
	{
		
		int lock = 0;
		int firstlock = 0;
		for (int i = 0; i < cycles.size(); i ++)
		{
			// firstlock marks that current_thread's first entry has been passed; each later entry
			// of that thread overwrites lock, so the last one wins. If the thread has only one
			// entry, lock stays 0.
			if (firstlock != 0 && cycles.get(i).getThread() == current_thread)
			{
				lock = cycles.get(i).getLock();
			}
			else if(cycles.get(i).getThread() == current_thread)
			{
				firstlock = 1;
			}
		}
		
		for (int i = 0; i < cycles.size(); i ++)
		{
			if (cycles.get(i).getThread() != current_thread && cycles.get(i).getLock() == lock)
			{
				return cycles.get(i).getThread();
				
			}
		}
		return 0;
	}
	
	/**
	 * Like get_PositionWithIId but without iids: the thread's first and second entries in cycles
	 * give the two locks, and its lock events are scanned for the first lock held and then the
	 * second taken, returning -1 for a position not found. instruction2 is read whenever one of
	 * the thread's lock events is on a lock other than the first, so the thread needs two entries
	 * in cycles.
	 */
	public static Integer get_Position(Integer thread, int lock_number) {
		Event_object instruction1 = null, instruction2 = null;
		
		int count = 0;   
		
		// Entries are taken in list order; a third entry for the thread would replace the second.
		for(int i = 0; i < cycles.size(); i ++)
		{
			if(thread == cycles.get(i).getThread())
			{	
				if(count == 0)
					instruction1 = cycles.get(i);
				else
					instruction2 = cycles.get(i);
				count ++;
			}
		}
		
		
		int position1 = -1;
		int position2 = -1;
		
		int lock1_count = 0;
		int lock2_count = 0;
		
		for(int i = 0; i < eventLog.size(); i ++)
		{
			if(eventLog.get(i).getThread() == thread )
			{
				// Events for which isLock is false are skipped, so writes and branches do not
				// affect the positions.
				if (!eventLog.get(i).isLock()) 
					continue;
				
				if (eventLog.get(i).getAction().equals("UNLOCK")) {
					if(eventLog.get(i).getLock() == instruction1.getLock())
					{
						if(lock1_count == 1)
						{
							position1 = -1;
						}
						lock1_count --;
					}
					
				}
				else if(eventLog.get(i).getLock() == instruction1.getLock())
				{
					if (position1 == -1)
						position1 = i;
					lock1_count++;
				}
				else if(eventLog.get(i).getLock() == instruction2.getLock())
				{
					if(position1 != -1)
						position2 = i;
				}						
				
			}	
			if(position1 != -1 && position2!= -1)
			{
				break;
			}
			
		}
		
		
		if (lock_number == FIRST_LOCK )
			return position1;
		else return position2;
		 
	}	
	
	
	/**
	 * Sets first_thread, then follows find_next_thread to queue the threads after it until the
	 * queue holds cycles.size()/2 - 1 entries, and closes it with BOT. With four cycle entries
	 * that is one thread: for the example in find_next_thread, starting at T1, the queue becomes
	 * T2 then BOT (-1).
	 */
	public static void set_Istruction_order() {
		
		first_thread = get_first_thread();
		
		while(threads_in_order.size() < (cycles.size()/2 -1)) {	
		Integer next_thread;
		
		// The first step starts from first_thread; later steps start from the queue's head, which
		// peek returns without removing it.
		if (threads_in_order.size() == 0)
			next_thread = find_next_thread(first_thread);
		else 
			next_thread = find_next_thread(threads_in_order.peek());
		threads_in_order.add(next_thread);
	}
		threads_in_order.add(BOT);
	}
	
	
	/**
	 * Moves next_thread's events earlier past current_thread's, one neighbouring pair at a time,
	 * then prints whether the deadlock is reached or a false alarm. The first loop runs until
	 * next_thread's event lies beyond its first acquisition while that acquisition precedes
	 * current_thread's second; the second loop brings next_thread up to its second acquisition. A
	 * result of 0 marks the event placed; otherwise the next scan restarts after the last placed
	 * event and meets the moved event again at its new, earlier index.
	 */
	public static void move_instructions()
	{
		// set_Istruction_order must run first to set first_thread and fill threads_in_order;
		// remove() throws NoSuchElementException on an empty queue.
		Integer current_thread = first_thread;
		Integer next_thread = threads_in_order.remove();
		System.out.println("move entered");
		
		// first and last are current_thread's two acquisition positions; last is recomputed after
		// each step because swaps shift it.
		int first = get_Position(current_thread, FIRST_LOCK);
		System.out.println(first);
		int last = get_Position(current_thread, SECOND_LOCK);
		System.out.println(last);
		System.out.println(get_Position(next_thread, FIRST_LOCK));
		System.out.println(get_Position(next_thread, SECOND_LOCK));
		
		// last_1 is next_thread's second acquisition as it stands before any swap; the second loop
		// runs until the moving event reaches it.
		int last_1 = get_Position(next_thread, SECOND_LOCK);
		
		// The scan starts after index 0, so the first candidate is next_thread's first event at
		// index 1 or later; the event just before it is the one it must pass.
		Integer moving_instruction = get_next_moving_instruction(current_thread, 0, next_thread);
		Integer static_thread_instruction = getStatic_Instruction(moving_instruction);
		
		System.out.print("Instruction at "+ moving_instruction + " ");
		Integer last_placed_instruction =0;
		// 0 means next_thread has no further event, since get_next_moving_instruction reports none
		// as 0.
		while(moving_instruction != 0) {
		int ret=-1;
		  // next_thread's positions are recomputed on every pass because earlier swaps move its
		  // lock events.
		  int last1 = get_Position(next_thread,FIRST_LOCK);
		  int last2 = get_Position(next_thread,SECOND_LOCK);
		  
		  
		  // The first phase ends once the moving event is beyond next_thread's first acquisition
		  // and that acquisition already comes before current_thread's second one.
		  if(moving_instruction > last1 && last1 < last){
		  System.out.println("\n /////////////////// \n MOVING FOR SECOND LOCK QUERY!!!\n /////////////////// \n\t\t");	  
		  break;
		  }
		  else if(moving_instruction > last2){
			  // Reaching an event beyond next_thread's second acquisition before the first phase
			  // ends is reported as a false alarm.
			  System.out.println("\n /////////////////// \n  FALSE ALARM :: SO SORRY 1!!!\n /////////////////// \n"+moving_instruction);
				return ;
		  }
			// Neighbours from the same thread keep their order, so ret 0 marks the event placed.
			if (eventLog.get(moving_instruction).getThread() == eventLog.get(static_thread_instruction).getThread()) {
				ret = 0;
				if (eventLog.get(moving_instruction).getAction().equals("WRITE")) {
					for(int i = static_thread_instruction; i > 0; i--)
					{
						
					}
					ret = 0;
				}
			}
					
			else if(eventLog.get(moving_instruction).getAction().equals("WRITE") && eventLog.get(static_thread_instruction).getAction().equals("WRITE"))
			{
				
				// Two writes from different threads: the handler depends on which global operand
				// they share. The same left variable is a write-write conflict, the static event's
				// left matching the moving event's right is a write then a read, and the reverse
				// is a read then a write; with nothing shared, the pair is simply swapped.
				if(eventLog.get(static_thread_instruction).isLeftGlobal() && eventLog.get(moving_instruction).isLeftGlobal()
						&& Objects.equals(eventLog.get(static_thread_instruction).getLeft(), eventLog.get(moving_instruction).getLeft()))
				{
					ret = Write_write_case(static_thread_instruction,moving_instruction, last);
				}
				else if (eventLog.get(static_thread_instruction).isLeftGlobal() && eventLog.get(moving_instruction).isRightGlobal()
						&& Objects.equals(eventLog.get(static_thread_instruction).getLeft(), eventLog.get(moving_instruction).getRight())) {
					
					ret = Write_read_case(static_thread_instruction,moving_instruction);
				}
				else if (eventLog.get(static_thread_instruction).isRightGlobal() && eventLog.get(moving_instruction).isLeftGlobal() 
						&& Objects.equals(eventLog.get(static_thread_instruction).getRight(), eventLog.get(moving_instruction).getLeft())) {
					
					ret = Read_write_case(static_thread_instruction,moving_instruction, last);	
				}
				else if(eventLog.get(static_thread_instruction).getThread() != eventLog.get(moving_instruction).getThread()){
					// Exchange_instruction returns the static index, so moving_instruction follows
					// the event to its new place, and ret -1 forces a rescan.
					moving_instruction = Exchange_instruction(moving_instruction, static_thread_instruction);
					ret = -1;
				}
				else ret = 0;
				
			}
			
			else if (eventLog.get(moving_instruction).getAction().equals("WRITE") && eventLog.get(static_thread_instruction).getAction().equals("If"))
			{
				String IfLeftOp = eventLog.get(static_thread_instruction).getLeft();
				String IfRightOp = eventLog.get(static_thread_instruction).getRight();
				String LeftOp = eventLog.get(moving_instruction).getLeft();
				
				// The write touches the If only when the If's left side is global and either the
				// write's left equals the If's left with the write's left global, or it equals the
				// If's right with the write's right global.
				if(eventLog.get(static_thread_instruction).isLeftGlobal() &&	(Objects.equals(LeftOp, IfLeftOp) && eventLog.get(moving_instruction).isLeftGlobal()
						|| Objects.equals(LeftOp, IfRightOp) && eventLog.get(moving_instruction).isRightGlobal()))
				{
					// A condition containing "||" goes to If_write_case_or, which tries other
					// condition events when the plain case leaves the write in place.
					if(eventLog.get(static_thread_instruction).getValue().contains("||"))
						ret = If_write_case_or(static_thread_instruction,moving_instruction, last);
					else ret = If_write_case(static_thread_instruction,moving_instruction, last);
					
				}
				else if(eventLog.get(static_thread_instruction).getThread() != eventLog.get(moving_instruction).getThread()){
					moving_instruction = Exchange_instruction(moving_instruction, static_thread_instruction);
					ret = -1;
				}
			}
			else if (eventLog.get(moving_instruction).getAction().equals("If") && eventLog.get(static_thread_instruction).getAction().equals("WRITE"))
			{
				String IfLeftOp = eventLog.get(moving_instruction).getLeft();
				String IfRightOp = eventLog.get(moving_instruction).getRight();
				String LeftOp = eventLog.get(static_thread_instruction).getLeft();
				
				if(eventLog.get(static_thread_instruction).isLeftGlobal() &&	(Objects.equals(LeftOp, IfLeftOp) && eventLog.get(moving_instruction).isLeftGlobal()
						|| Objects.equals(LeftOp, IfRightOp) && eventLog.get(moving_instruction).isRightGlobal()))
				{
					if (eventLog.get(moving_instruction).getValue().contains("||")) {
						ret = Write_if_case_or(static_thread_instruction, moving_instruction);
					}
					else 
						ret = Write_if_case(static_thread_instruction,moving_instruction);
				}
				else if(eventLog.get(static_thread_instruction).getThread() != eventLog.get(moving_instruction).getThread()){
					moving_instruction = Exchange_instruction(moving_instruction, static_thread_instruction);
					ret = -1;
				}
			}			
			
			else if (eventLog.get(moving_instruction).getAction().equals("CREATE")) {
				Integer thread_static = eventLog.get(static_thread_instruction).getThread();
				// A CREATE whose value is the static event's thread id holds that thread's event
				// after it: ret 0 keeps the CREATE, or beyond current_thread's second acquisition
				// it is a false alarm. Any other CREATE is swapped.
				if(thread_static.toString().equals(eventLog.get(moving_instruction).getValue()))
				{
					if (moving_instruction > last)
					{
						System.out.println("\n /////////////////// \n  FALSE ALARM :: SO SORRY 1!!!\n /////////////////// \n");
						return ;
					
					}
						ret = 0;
				}
				else
					ret = Exchange_instruction(moving_instruction, static_thread_instruction);
			}
			
			else if (eventLog.get(static_thread_instruction).getAction().equals("CREATE")) {
				Integer thread_static = eventLog.get(moving_instruction).getThread();
				// The mirror case: a CREATE in the static slot naming the moving event's thread
				// keeps that event behind it.
				if(thread_static.toString().equals(eventLog.get(static_thread_instruction).getValue()))
				{
					if (moving_instruction > last)
					{
						System.out.println("\n /////////////////// \n  FALSE ALARM :: SO SORRY 1!!!\n /////////////////// \n");
						return ;
					
					}
						ret = 0;
				}
				else
					ret = Exchange_instruction(moving_instruction, static_thread_instruction);
			}
			else if (eventLog.get(moving_instruction).getAction().equals("JOIN")) {
				// A JOIN whose value names current_thread stays put; any other JOIN is swapped.
				if (eventLog.get(moving_instruction).getValue().equals(current_thread.toString()))
					ret = 0;
				else ret = Exchange_instruction(moving_instruction, static_thread_instruction);
			}
			else if(eventLog.get(static_thread_instruction).getThread() != eventLog.get(moving_instruction).getThread()){
				moving_instruction = Exchange_instruction(moving_instruction, static_thread_instruction);
				ret = -1;
			}
			else ret =0;
			
			// Swaps can move current_thread's second acquisition, so its position is re-read
			// before choosing the next step.
			last = get_Position(current_thread, SECOND_LOCK);
			
			// Once the moving index is 1, the next scan starts after index 1 whichever branch
			// follows.
			if(moving_instruction == 1)
				last_placed_instruction = 1;
			// ret 0 means the event stays and the scan moves on past it; any other value restarts
			// the scan after the last placed event, which finds the moved event again at its new
			// index.
			if (ret == 0) {
				last_placed_instruction = moving_instruction;
				moving_instruction = get_next_moving_instruction(current_thread, moving_instruction, next_thread);
			}
			else 
				moving_instruction = get_next_moving_instruction(current_thread, last_placed_instruction, next_thread);
			
			if(moving_instruction == 0)
				return;
			
			// The static event is always the entry just before the moving one.
			static_thread_instruction = getStatic_Instruction(moving_instruction);
		}
		
		
		
		/* Take the second thread to that level*/
		last = get_Position(current_thread, SECOND_LOCK);
		// The second phase takes next_thread's events after current_thread's second acquisition
		// and moves them earlier while they lie before last_1.
		moving_instruction = get_next_moving_instruction(current_thread, last, next_thread);
		static_thread_instruction = getStatic_Instruction(moving_instruction);
		while(moving_instruction < last_1)
		{
			int ret = -1;
		  int last2 = get_Position(next_thread,SECOND_LOCK);
		  
		  
		   // Passing next_thread's current second acquisition ends the analysis as a false alarm.
		   if(moving_instruction > last2){
			   System.out.println("\n /////////////////// \n  FALSE ALARM :: SO SORRY 2!!!\n /////////////////// \n\t\t");
			   return;
		   }
						
			if (eventLog.get(moving_instruction).getThread() == eventLog.get(static_thread_instruction).getThread()) {
				ret = 0;
				if (eventLog.get(moving_instruction).getAction().equals("WRITE")) {
					for(int i = static_thread_instruction; i > 0; i--)
					{
						
					}
					ret = 0;
				}
			}
			
			else if(eventLog.get(moving_instruction).getAction().equals("WRITE") && eventLog.get(static_thread_instruction).getAction().equals("WRITE"))
			{
				
				if(eventLog.get(static_thread_instruction).isLeftGlobal() && eventLog.get(moving_instruction).isLeftGlobal()
						&& Objects.equals(eventLog.get(static_thread_instruction).getLeft(), eventLog.get(moving_instruction).getLeft()))
				{
					ret = Write_write_case(static_thread_instruction,moving_instruction, last);
				}
				else if (eventLog.get(static_thread_instruction).isLeftGlobal() && eventLog.get(moving_instruction).isRightGlobal()
				&& Objects.equals(eventLog.get(static_thread_instruction).getLeft(), eventLog.get(moving_instruction).getRight())) {
					
					ret = Write_read_case(static_thread_instruction,moving_instruction);
				}
				else if (eventLog.get(static_thread_instruction).isRightGlobal() && eventLog.get(moving_instruction).isLeftGlobal() 
				&& Objects.equals(eventLog.get(static_thread_instruction).getRight(), eventLog.get(moving_instruction).getLeft())) {
					
					ret = Read_write_case(static_thread_instruction,moving_instruction, last);	
				}
				else {
					// Unlike the first phase, an unshared pair is swapped with ret set to the
					// static index, so the event is rescanned rather than placed unless that index
					// is 0.
					ret = Exchange_instruction(moving_instruction, static_thread_instruction);
					moving_instruction = static_thread_instruction;
				}
				
				
			}
			
			// IF Write if case
			else if (eventLog.get(moving_instruction).getAction().equals("WRITE") &&  eventLog.get(static_thread_instruction).getAction().equals("If"))
			{
				String IfLeftOp = eventLog.get(static_thread_instruction).getLeft();
				String IfRightOp = eventLog.get(static_thread_instruction).getRight();
				String LeftOp = eventLog.get(moving_instruction).getLeft();
				
				if(eventLog.get(static_thread_instruction).isLeftGlobal() &&	(Objects.equals(LeftOp, IfLeftOp) && eventLog.get(moving_instruction).isLeftGlobal()
						|| Objects.equals(LeftOp, IfRightOp) && eventLog.get(moving_instruction).isRightGlobal()))
				{
					// In this phase an "||" condition goes straight to If_write_case rather than
					// If_write_case_or.
					ret = If_write_case(static_thread_instruction,moving_instruction, last);
				}
				else if(eventLog.get(static_thread_instruction).getThread() != eventLog.get(moving_instruction).getThread()){
					 ret = Exchange_instruction(moving_instruction, static_thread_instruction);
					moving_instruction = static_thread_instruction;
				}
			}
			else if (eventLog.get(moving_instruction).getAction().equals("If") && eventLog.get(static_thread_instruction).getAction().equals("WRITE"))
			{
				String IfLeftOp = eventLog.get(moving_instruction).getLeft();
				String IfRightOp = eventLog.get(moving_instruction).getRight();
				String LeftOp = eventLog.get(static_thread_instruction).getLeft();
				
				if(eventLog.get(static_thread_instruction).isLeftGlobal() &&	(Objects.equals(LeftOp, IfLeftOp) && eventLog.get(moving_instruction).isLeftGlobal()
						|| Objects.equals(LeftOp, IfRightOp) && eventLog.get(moving_instruction).isRightGlobal()))
				{
					ret = Write_if_case(static_thread_instruction,moving_instruction);
				}
				else if(eventLog.get(static_thread_instruction).getThread() != eventLog.get(moving_instruction).getThread()){
					moving_instruction = Exchange_instruction(moving_instruction, static_thread_instruction);
					ret = -1;
				}
			}
			else if (eventLog.get(moving_instruction).getAction().equals("CREATE")) {
				Integer thread_static = eventLog.get(static_thread_instruction).getThread();
				if(thread_static.toString().equals(eventLog.get(moving_instruction).getValue()))
				{
					if (moving_instruction > last)
					{
						System.out.println("\n /////////////////// \n  FALSE ALARM :: SO SORRY 1!!!\n /////////////////// \n");
						return ;
					
					}
						ret = 0;
				}
				else
					ret = Exchange_instruction(moving_instruction, static_thread_instruction);
			}
			
			else if (eventLog.get(static_thread_instruction).getAction().equals("CREATE")) {
				Integer thread_static = eventLog.get(moving_instruction).getThread();
				if(thread_static.toString().equals(eventLog.get(static_thread_instruction).getValue()))
				{
					if (moving_instruction > last)
					{
						System.out.println("\n /////////////////// \n  FALSE ALARM :: SO SORRY 1!!!\n /////////////////// \n");
						return ;
					
					}
						ret = 0;
				}
				else
					ret = Exchange_instruction(moving_instruction, static_thread_instruction);
			}
			else if (eventLog.get(moving_instruction).getAction().equals("JOIN")) {
				if (eventLog.get(moving_instruction).getValue().equals(current_thread.toString()))
					ret = 0;
				else ret = Exchange_instruction(moving_instruction, static_thread_instruction);
			}
			else {
				ret = Exchange_instruction(moving_instruction, static_thread_instruction);
				 moving_instruction = static_thread_instruction;
			}
			
			last = get_Position(current_thread, SECOND_LOCK);
			
			if (ret == 0) {
				last_placed_instruction = moving_instruction;
				moving_instruction = get_next_moving_instruction(current_thread, moving_instruction, next_thread);
			}
			else 
				moving_instruction = get_next_moving_instruction(current_thread, last_placed_instruction, next_thread);
			
			// Running out of next_thread events ends the method without a verdict; only the thread
			// ids and last are printed.
			if(moving_instruction == 0)
			{
				System.out.println("current_thread " + current_thread + 
						" next_thread " + next_thread + "last" + last);
				return;
			}

			static_thread_instruction = getStatic_Instruction(moving_instruction);
		}
		
		
		// Verdict: the window between current_thread's second acquisition and last_1 is read
		// backwards, and a current_thread event at a lower index than some next_thread event there
		// makes a false alarm. Example: last 10, last_1 15, with 11 from next_thread and 12 from
		// current_thread, gives a deadlock; with 11 from current_thread and 12 from next_thread it
		// gives a false alarm.
		boolean false_cycle = false;
		boolean flag_seen_next_thead = false;
		last = get_Position(current_thread, SECOND_LOCK);
		for(int i = last_1 - 1; i > last; i --)
		{
			if(eventLog.get(i).getThread() == next_thread)
				flag_seen_next_thead = true;
			if(flag_seen_next_thead && eventLog.get(i).getThread() == current_thread)
			{
				false_cycle = true;
			}
		}
		if(false_cycle)
			System.out.println("\n /////////////////// \n  FALSE ALARM :: SO SORRY 1!!!\n /////////////////// \n");
		else
			System.out.println("\n /////////////////// \n  DEADLOCKED CODE!!1\n /////////////////// \n\t\t");
		
	}
	
	/**
	 * Tries If_write_case first; when that leaves the write in place (0), it searches other
	 * condition events of the If's thread, bounded by events whose value contains "|||", for one
	 * whose stored operands already satisfy its operator. On a hit the two events are swapped, in
	 * most branches after the If's matching operand takes the written value; otherwise the first
	 * result is returned.
	 */
	public static int If_write_case_or(int static_thread_instruction, int moving_instruction, int last){
		int current_thread = eventLog.get(static_thread_instruction).getThread();
		int  ret = If_write_case(static_thread_instruction, moving_instruction, last);
		
		
		String After = eventLog.get(moving_instruction).getValue();
		boolean found = false;
		boolean is_left = false;
		if (ret == 0) {
			// is_left tells which of the If's stored operands the write replaces: the left when
			// the write's variable is the If's left operand, else the right.
			is_left = eventLog.get(moving_instruction).getLeft().equals(eventLog.get(static_thread_instruction).getLeft());
			
			// A condition ending in "|||" is searched backwards from just before the If; one that
			// only contains it is searched forwards from just after the write.
			if(eventLog.get(static_thread_instruction).getValue().contains("|||"))
			{			
			
				// For short circuit evaluation check the values
				if (eventLog.get(static_thread_instruction).getValue().endsWith("|||")) {
					// Start moving into the previous places to see if you can get an ok one
					int previous_instruction;
					// The while loop runs once: every path through its body returns or breaks.
					while (true) {
						for (previous_instruction = static_thread_instruction - 1; previous_instruction >= 0; previous_instruction--)
							if (eventLog.get(previous_instruction).getValue().contains("|||")) {
								break;
							} else {
								if (eventLog.get(previous_instruction).getThread() == current_thread) {
									found = find_the_if_value(previous_instruction);
									if (found) {
										if (is_left)
											eventLog.get(static_thread_instruction).setIfValueLeft(After);
										else
											eventLog.get(static_thread_instruction).setIfValueRight(After);
										return Exchange_instruction(moving_instruction,
												static_thread_instruction);
									}
								}
							}
						// The for loop leaves previous_instruction on the bounding event, or at -1
						// when the start of the log was reached; the bounding event is checked
						// too, and the -1 guard stops an index below 0 being read.
						found = previous_instruction >= 0 && find_the_if_value(previous_instruction);
						if (found) {
							return Exchange_instruction(moving_instruction,
									static_thread_instruction);
						}
						break;
					}
				}

				else {
					int previous_instruction;
					while (true) {
						// This forward scan has no end test, so it relies on a later event whose
						// value contains "|||" to stop it before the end of the log.
						for (previous_instruction = moving_instruction + 1;; previous_instruction++) {
							if (eventLog.get(previous_instruction).getValue().contains("|||")) {
								break;
							} else {
								if (eventLog.get(previous_instruction).getThread() == current_thread) {
									found = find_the_if_value(previous_instruction);
									if (found) {
										if (is_left)
											eventLog.get(static_thread_instruction).setIfValueLeft(After);
										else
											eventLog.get(static_thread_instruction).setIfValueRight(After);
										return Exchange_instruction(moving_instruction,
												static_thread_instruction);
									}
								}
							}
						}
						found = find_the_if_value(previous_instruction);
						if (found) {
							if (is_left)
								eventLog.get(static_thread_instruction).setIfValueLeft(After);
							else
								eventLog.get(static_thread_instruction).setIfValueRight(After);
							return Exchange_instruction(moving_instruction,
									static_thread_instruction);
						}

						break;
					}

				}
				
			}
		else { 
			
			// Without "|||" in the condition, the search goes backwards from the If to the start
			// of the log or a bounding event, then forwards from the write to the end of the log
			// or a bounding event.
			int previous_instruction;
			// Start moving into the previous places to see if you can get an ok one
			while(true){
			for(previous_instruction = static_thread_instruction-1; previous_instruction >= 0;previous_instruction --)
				{
				if(eventLog.get(previous_instruction).getValue().contains("|||")) { break;}
				else {
					if(eventLog.get(previous_instruction).getThread() == current_thread) {
						found = find_the_if_value(previous_instruction);
							if(found) {
								if (is_left)
									eventLog.get(static_thread_instruction).setIfValueLeft(After);
								else eventLog.get(static_thread_instruction).setIfValueRight(After);
							return Exchange_instruction(moving_instruction,static_thread_instruction);
						}
					}
				}
			}
				found = previous_instruction >= 0 && find_the_if_value(previous_instruction);
				if(found) {
					if (is_left)
						eventLog.get(static_thread_instruction).setIfValueLeft(After);
					else eventLog.get(static_thread_instruction).setIfValueRight(After);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
				
			for(previous_instruction = moving_instruction+1; previous_instruction < eventLog.size();previous_instruction ++)
			{
			if(eventLog.get(previous_instruction).getValue().contains("|||")) { break;}
			else {
				if(eventLog.get(previous_instruction).getThread() == current_thread) {
					found = find_the_if_value(previous_instruction);
						if(found) {
							if (is_left)
								eventLog.get(static_thread_instruction).setIfValueLeft(After);
							else eventLog.get(static_thread_instruction).setIfValueRight(After);
							return Exchange_instruction(moving_instruction,static_thread_instruction);
					}
				}
			}
			}
			// The size check stops the bounding-event test from reading past the end of the log.
			found = previous_instruction < eventLog.size() && find_the_if_value(previous_instruction);
			if(found) {
				if (is_left)
					eventLog.get(static_thread_instruction).setIfValueLeft(After);
				else eventLog.get(static_thread_instruction).setIfValueRight(After);
				return Exchange_instruction(moving_instruction,static_thread_instruction);
			}
			
		
			break;
		}	
		}
			
		}
		return ret;
	}
	/**
	 * Decides whether next_thread's write can move ahead of current_thread's If, by testing
	 * whether the If's comparison still holds with the written value in place of the operand it
	 * writes. If it holds, the pair swaps, with the operand updated for all but "=="; if not, the
	 * write is moved further back to just before an earlier write of the same variable found by
	 * previous_access_instruction, or left in place (0) when none can be used. Returns 1 when the
	 * condition has none of the six operators.
	 */
	public static int If_write_case(int static_thread_instruction, int moving_instruction, int last){
		
		// An If beyond current_thread's second acquisition is swapped without checks.
		if(static_thread_instruction > last)
			return Exchange_instruction(moving_instruction, static_thread_instruction);
		String valueAfter = eventLog.get(moving_instruction).getValue();
		// A write that stores the value the variable already had cannot change the comparison, so
		// the pair swaps directly.
		if(Objects.equals(valueAfter, eventLog.get(moving_instruction).getValueBefore()))
			// You justneed to switch
			return Exchange_instruction(moving_instruction,static_thread_instruction);
		
			// Need to switch to earlier instruction
		String value_to_be_compared = null;
		boolean isLeft = false;
			
			// value_to_be_compared is the If's other operand: its right value when the write hits
			// the left operand, its left value when it hits the right. If the write hits neither,
			// it stays null.
			if(Objects.equals(eventLog.get(moving_instruction).getLeft(), eventLog.get(static_thread_instruction).getLeft())) {
				value_to_be_compared = eventLog.get(static_thread_instruction).getIfValueRight();
				isLeft = true;
				
			}
			else if(Objects.equals(eventLog.get(moving_instruction).getLeft(), eventLog.get(static_thread_instruction).getRight())) {
				value_to_be_compared = eventLog.get(static_thread_instruction).getIfValueLeft();
				isLeft = false;
			}
			
			// Two-character operators are tested before ">" and "<" because a condition containing
			// ">=" also contains ">". Example for "x == y" with y stored as "4": writing "4" to x
			// swaps, while writing "5" looks for an earlier write to x instead.
			if(eventLog.get(static_thread_instruction).getValue().contains("=="))
			{
				if(value_to_be_compared.equals(valueAfter)) {
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
				
				
				
				// -23 from previous_access_instruction means an event of the write's own thread,
				// or the start of the log, came first; the write then stays. Otherwise the loop
				// swaps i with i+1 from the If down to prev, carrying the write down to prev and
				// shifting the events prev..static up by one. Example: prev 3, If at 6, write at 7
				// ends with the write at 3 and the old 3..6 at 4..7.
				int prev = previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
				}	
				return prev;
				
			}
			
			
			
			
			
			if(eventLog.get(static_thread_instruction).getValue().contains("!="))
			{	
				// For "!=" the swap also stores the written value as the If's operand, so later
				// checks compare against it.
				if(!(value_to_be_compared.equals(valueAfter))) 
					{
						if(isLeft) {
							eventLog.get(static_thread_instruction).setIfValueLeft(valueAfter);
						}
						
						else eventLog.get(static_thread_instruction).setIfValueRight(valueAfter);
						return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
				
				
				int prev = previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
				}	
				return prev;
				
			}
		
			
			
			if(eventLog.get(static_thread_instruction).getValue().contains(">="))
			{	
				// For a left operand the comparison is tested directly: with ">=" and a right
				// value of "3", writing "5" passes because 5 >= 3, so the left value becomes "5"
				// before the swap.
				if(isLeft) {
					if (atoi(valueAfter) >= atoi(value_to_be_compared))
					{
						eventLog.get(static_thread_instruction).setIfValueLeft(valueAfter);
						return Exchange_instruction(moving_instruction,static_thread_instruction);
					}
				}
				else if(atoi(valueAfter) < atoi(value_to_be_compared)) {
					eventLog.get(static_thread_instruction).setIfValueRight(valueAfter);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
				
				int prev = previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
				}
			
				return prev;
			}
			
			
			if(eventLog.get(static_thread_instruction).getValue().contains("<="))
			{	
				if(isLeft) {
					if (atoi(valueAfter) <= atoi(value_to_be_compared))
					{
					eventLog.get(static_thread_instruction).setIfValueLeft(valueAfter);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
					}	
				}
				else if(atoi(valueAfter) > atoi(value_to_be_compared)) {
					eventLog.get(static_thread_instruction).setIfValueRight(valueAfter);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
					
				int prev = previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
				}
				return prev;
			}
		
			if(eventLog.get(static_thread_instruction).getValue().contains(">"))
			{	
				if(isLeft) {
					if (atoi(valueAfter) > atoi(value_to_be_compared))
					{
						eventLog.get(static_thread_instruction).setIfValueLeft(valueAfter);
						return Exchange_instruction(moving_instruction,static_thread_instruction);
					}
				}
				else if(atoi(valueAfter) <= atoi(value_to_be_compared)) {
					eventLog.get(static_thread_instruction).setIfValueRight(valueAfter);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
						
				int prev = previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
				}
				return prev;
			}
			
			if(eventLog.get(static_thread_instruction).getValue().contains("<"))
			{	
				if(isLeft) {	
					if (atoi(valueAfter) < atoi(value_to_be_compared))
					{
						eventLog.get(static_thread_instruction).setIfValueLeft(valueAfter);
						return Exchange_instruction(moving_instruction,static_thread_instruction);
					}
				}
				else if(atoi(valueAfter) >= atoi(value_to_be_compared)) {
					eventLog.get(static_thread_instruction).setIfValueRight(valueAfter);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
					
				int prev = previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
				}
				return prev;
			}
			
			
			// 1 signals that no operator matched; move_instructions treats any nonzero result as
			// not placed.
			return 1;
		
	}
	
	
	/**
	 * Evaluates an If event from its stored operand values, parsed by atoi, under the operator
	 * found in its value string; two-character operators are tested first so "<=" is not taken as
	 * "<". Example: "a <= b" with left "3" and right "3.0" is true, since both parse to 3. Returns
	 * true when no operator is found.
	 */
	public static boolean find_the_if_value(int instruction)
	{
		if(eventLog.get(instruction).getValue().contains("=="))
		{
			if ((atoi(eventLog.get(instruction).getIfValueLeft())==(atoi(eventLog.get(instruction).getIfValueRight())))) 
				return true;
			
			else return false;
		}
		if(eventLog.get(instruction).getValue().contains("!="))
		{
			if (!(atoi(eventLog.get(instruction).getIfValueLeft())==(atoi(eventLog.get(instruction).getIfValueRight())))) 
				return true;
			else return false;
		}
		if(eventLog.get(instruction).getValue().contains("<="))
		{
			if (atoi(eventLog.get(instruction).getIfValueLeft())<=(atoi(eventLog.get(instruction).getIfValueRight()))) 
				return true;
			else return false;
		}
		if(eventLog.get(instruction).getValue().contains(">="))
		{
			if (atoi(eventLog.get(instruction).getIfValueLeft())>=(atoi(eventLog.get(instruction).getIfValueRight()))) 
				return true;
			else return false;
		}
		if(eventLog.get(instruction).getValue().contains("<"))
		{
			if (atoi(eventLog.get(instruction).getIfValueLeft())<(atoi(eventLog.get(instruction).getIfValueRight()))) 
				return true;
			else return false;
		}
		if(eventLog.get(instruction).getValue().contains(">"))
		{
			if (atoi(eventLog.get(instruction).getIfValueLeft())>(atoi(eventLog.get(instruction).getIfValueRight()))) 
				return true;
			else return false;
		}
		return true;
		
	}
	
	// Parses a decimal number, ignoring any other characters
	public static float atoi(String string) {
		
	
		// Digits before the first '.' build the integer part; after it, each digit adds
		// d*10^position. Any other character is skipped, and a leading '-' negates. Examples:
		// "12.5" gives 12.5, "-3" gives -3, "a1b2" gives 12 and "" gives 0. A second '.' skips a
		// place, so "1.2.3" gives 1.203. The result is a float, so long values lose precision.
		float number = 0;
		int position = 0;
		
		boolean flag = true;
		for(int i = 0; i < string.length(); i ++)
		{
			switch(string.charAt(i))
			{
				// A fractional '0' adds nothing but still lowers the exponent, so "1.05" gives 1 +
				// 5*10^-2 = 1.05.
				case '0': 
					if (flag )
					{
						number = number *10;
					}
					else position--;
					break;
				case '1': 
					if ( flag)
					{
						number = number*10 + 1 ;
					}
					else {
						number = number + 1*(float)Math.pow(10, position);
						position--;}	
					break;
				case '2':
					if (flag )
					{
						number = number*10 + 2 ;
					}
					else{
						number = number + 2*(float)Math.pow(10, position);
						position--;}
					 
					break;
				case '3':
					if (flag )
					{
						number = number*10 + 3 ;
					}
					else{
						number = number + 3*(float)Math.pow(10, position);
						position--;}
					 
					break;
				case '4':
					if (flag )
					{
						number = number*10 + 4;
					}
					else{
						number = number + 4*(float)Math.pow(10, position);
						position--;}
					 
					break;
				case '5':
					if ( flag)
					{
						number = number*10 + 5 ;
					}
					else{
						number = number + 5*(float)Math.pow(10, position);
						position--;}
					 
					break;
				case '6':
					if ( flag)
					{
						number = number*10 +6;
					}
					else{
						number = number + 6*(float)Math.pow(10, position);
						position--;}
					break;
				case '7' :
					if ( flag)
					{
						number = number*10 + 7;
					}
					else{
						number = number + 7*(float)Math.pow(10, position);
						position--;}
					break;
				case '8': 
					if (flag )
					{
						number = number*10 + 8;
					}
					else {						
						number = number + 8*(float)Math.pow(10, position);
						position--;
					}
					break;
				case '9' : 
					if (flag )
					{
						number = number*10 + 9;
					}
					else{
						number = number + 9*(float)Math.pow(10, position);
						position--;}
					 
					break;
				case '.':
					flag = false;
					position --;
					break;
			}
		}
		
		
		// Only a leading '-' negates; a '-' elsewhere is skipped like any other character, so
		// "3-4" gives 34.
		return string.startsWith("-") ? -number : number;
	}
	
	
	/**
	 * The mirror of If_write_case_or with roles swapped: the If is next_thread's moving event and
	 * the write is current_thread's static event. After Write_if_case leaves them in place (0), it
	 * searches the If's thread for another condition event that already holds, and on a hit, in
	 * most branches, stores the write's old value as the If's operand before swapping.
	 */
	public static int Write_if_case_or(int static_thread_instruction, int moving_instruction)
	{
		int ret = Write_if_case(static_thread_instruction,moving_instruction);
		// next_thread is the moving If's own thread; only its events are tried as alternatives.
		int next_thread = eventLog.get(moving_instruction).getThread();
		// Moved ahead of the write, the If sees the variable's old value, so that value is what
		// goes into its operand.
		String value_before = eventLog.get(static_thread_instruction).getValueBefore();
		boolean found = false;
		boolean is_left = false;
		if (ret == 0) {
			is_left = eventLog.get(static_thread_instruction).getLeft()
					.equals(eventLog.get(moving_instruction).getLeft());

			if (eventLog.get(moving_instruction).getValue().contains("|||")) {

				// For short circuit evaluation check the values
				if (eventLog.get(moving_instruction).getValue().endsWith("|||")) {
					// Start moving into the previous places to see if you can get an ok one
					int previous_instruction;

					while (true) {
						for (previous_instruction = static_thread_instruction - 1; previous_instruction >= 0; previous_instruction--)
							if (eventLog.get(previous_instruction).getValue().contains("|||")) {
								break;
							} else {
								if (eventLog.get(previous_instruction).getThread() == next_thread) {
									found = find_the_if_value(previous_instruction);
									if (found) {
										if (is_left)
											eventLog.get(moving_instruction).setIfValueLeft(value_before);
										else
											eventLog.get(moving_instruction).setIfValueRight(value_before);
										return Exchange_instruction(moving_instruction,
												static_thread_instruction);
									}
								}
							}

						found = previous_instruction >= 0 && find_the_if_value(previous_instruction);
						if (found) {
							return Exchange_instruction(moving_instruction,
									static_thread_instruction);
						}
						break;
					}
				}

				else {
					int previous_instruction;
					while (true) {
						for (previous_instruction = moving_instruction + 1;; previous_instruction++) {
							if (eventLog.get(previous_instruction).getValue().contains("|||")) {
								break;
							} else {
								if (eventLog.get(previous_instruction).getThread() == next_thread) {
									found = find_the_if_value(previous_instruction);
									if (found) {
										if (is_left)
											eventLog.get(moving_instruction).setIfValueLeft(value_before);
										else
											eventLog.get(moving_instruction).setIfValueRight(value_before);
										return Exchange_instruction(moving_instruction,
												static_thread_instruction);
									}
								}
							}
						}
						found = find_the_if_value(previous_instruction);
						if (found)
							return Exchange_instruction(moving_instruction,
									static_thread_instruction);
						break;
					}

				}

			}

			else {

				int previous_instruction;
				// Start moving into the previous places to see if you can get an ok one
				while (true) {
					for (previous_instruction = static_thread_instruction - 1; previous_instruction >= 0; previous_instruction--) {
						if (eventLog.get(previous_instruction).getValue().contains("|||")) {
							break;
						} else {
							if (eventLog.get(previous_instruction).getThread() == next_thread) {
								found = find_the_if_value(previous_instruction);
								if (found) {
									if (is_left)
										eventLog.get(moving_instruction).setIfValueLeft(value_before);
									else
										eventLog.get(moving_instruction).setIfValueRight(value_before);
									return Exchange_instruction(moving_instruction,
											static_thread_instruction);
								}
							}
						}
					}

					found = previous_instruction >= 0 && find_the_if_value(previous_instruction);
					if (found) {
						return Exchange_instruction(moving_instruction,
								static_thread_instruction);
					}
					break;
				}

				for (previous_instruction = moving_instruction + 1; previous_instruction < eventLog.size(); previous_instruction++) {
					if (eventLog.get(previous_instruction).getValue().contains("|||")) {
						break;
					} else {
						if (eventLog.get(previous_instruction).getThread() == next_thread) {
							found = find_the_if_value(previous_instruction);
							if (found) {
								if (is_left)
									eventLog.get(moving_instruction).setIfValueLeft(value_before);
								else
									eventLog.get(moving_instruction).setIfValueRight(value_before);
								return Exchange_instruction(moving_instruction,
										static_thread_instruction);
							}
						}
					}
				}
				found = previous_instruction < eventLog.size() && find_the_if_value(previous_instruction);
				if (found)
					return Exchange_instruction(moving_instruction, static_thread_instruction);
			}
		}
		return ret;
	}
	
	/**
	 * Decides whether next_thread's If can pass current_thread's write: moved ahead, the If sees
	 * the write's value-before, so the comparison is tested with that value in place of the
	 * written operand. If it holds, the pair swaps, updating the operand for all but "=="; if not,
	 * If_previous_access_instruction looks further back for a point where it holds and the If is
	 * moved there. Returns 1 for a value-before of "-23" or no recognised operator, 0 when no
	 * point is found, 2 when the search matches no operator.
	 */
	public static int Write_if_case(int static_thread_instruction, int moving_instruction)
	{
		
		
		if(eventLog.get(static_thread_instruction).getValueBefore().equals("-23"))
			return 1;
		
			
			String valueBefore = eventLog.get(static_thread_instruction).getValueBefore();
			String value_to_be_compared = null;
			boolean isLeft = false;
			
			if(Objects.equals(eventLog.get(static_thread_instruction).getLeft(), eventLog.get(moving_instruction).getLeft())) {
				value_to_be_compared = eventLog.get(moving_instruction).getIfValueRight();
				isLeft = true;
			}
			else if(Objects.equals(eventLog.get(static_thread_instruction).getLeft(), eventLog.get(moving_instruction).getRight())) {
				value_to_be_compared = eventLog.get(moving_instruction).getIfValueLeft();
				isLeft = false;
			}
			
			
			if(eventLog.get(moving_instruction).getValue().contains("=="))
			{
				if(Objects.equals(value_to_be_compared, valueBefore))
					// You justneed to switch
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				
					int prev = If_previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
					if(prev == -23) return 0;
					for(int i = static_thread_instruction; i >= prev;i--)
					{
						Exchange_instruction(i,i+1);
					}
					return prev;
			}
		
			
			
			if(eventLog.get(moving_instruction).getValue().contains("!="))
			{
				if(!Objects.equals(value_to_be_compared, valueBefore))
				// Just allow swapping
				{
					if(isLeft) {
						eventLog.get(moving_instruction).setIfValueLeft(valueBefore);
					}
				else eventLog.get(moving_instruction).setIfValueRight(valueBefore);
					
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}	
				
				int prev = If_previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				if(prev == -1) return 2;
				
				// If_set_the_value copies the operand values tracked by the search into the If
				// before it moves, so it carries the values it will see at its new place.
				If_set_the_value(moving_instruction);
				// Shifts the If down to prev as in If_write_case; prev can equal the static index,
				// since the search starts at the write itself, and then the loop is a single swap.
				for(int i = static_thread_instruction; i >= prev;i--)
					Exchange_instruction(i,i+1);	
				
				return prev;
			}
			
			
			if(eventLog.get(moving_instruction).getValue().contains(">="))
			{	
				if(isLeft) {
				if (atoi(valueBefore) >= atoi(value_to_be_compared))
				{
					eventLog.get(moving_instruction).setIfValueLeft(valueBefore);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
				}
				else
				if(atoi(valueBefore) < atoi(value_to_be_compared)) 
					{
					eventLog.get(moving_instruction).setIfValueRight(valueBefore);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
				int prev = If_previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				if(prev == -1) return 2;
				
				If_set_the_value(moving_instruction);
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
				}
			
				return prev;
			}
			
			if(eventLog.get(moving_instruction).getValue().contains("<="))
			{	
				if(isLeft) {
				if (atoi(valueBefore) <= atoi(value_to_be_compared))
				{
					eventLog.get(moving_instruction).setIfValueLeft(valueBefore);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
				}
				else
				if(atoi(valueBefore) > atoi(value_to_be_compared)) {
					eventLog.get(moving_instruction).setIfValueRight(valueBefore);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
				
				
				int prev = If_previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				if(prev == -1) return 2;
				
				If_set_the_value(moving_instruction);
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
				}
				return prev;
			}
		
			if(eventLog.get(moving_instruction).getValue().contains(">"))
			{	
				if(isLeft) {
					if (atoi(valueBefore) > atoi(value_to_be_compared))
					{
						eventLog.get(moving_instruction).setIfValueLeft(valueBefore);
						return Exchange_instruction(moving_instruction,static_thread_instruction);
					}
				}
				else if(atoi(valueBefore) <= atoi(value_to_be_compared)) {
					eventLog.get(moving_instruction).setIfValueRight(valueBefore);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
					
				int prev = If_previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				if(prev == -1) return 2;
				
				If_set_the_value(moving_instruction);
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
				}
				return prev;
			}	
			
			if(eventLog.get(moving_instruction).getValue().contains("<"))
			{
				if (isLeft) {
					if (atoi(valueBefore) < atoi(value_to_be_compared)) 
					{
						eventLog.get(moving_instruction).setIfValueLeft(valueBefore);
						return Exchange_instruction(moving_instruction,static_thread_instruction);
					}
				}
				else if(atoi(valueBefore) >= atoi(value_to_be_compared)) {
					eventLog.get(moving_instruction).setIfValueRight(valueBefore);
					return Exchange_instruction(moving_instruction,static_thread_instruction);
				}
							
						
				int prev = If_previous_access_instruction(static_thread_instruction,moving_instruction, "WRITE");
				if(prev == -23) return 0;
				if(prev == -1) return 2;
				
				If_set_the_value(moving_instruction);
				for(int i = static_thread_instruction; i >= prev;i--)
				{
					Exchange_instruction(i,i+1);
					
				}
			return prev;	
			}	
			
			return 1;

		
		
	}
	
	/**
	 * Writes the operand values from the last If_previous_access_instruction into the given If;
	 * for the ordering operators they are float strings such as "5.0".
	 */
	public static void If_set_the_value(int moving_instruction){
		 eventLog.get(moving_instruction).setIfValueLeft(leftIfValue);
		 eventLog.get(moving_instruction).setIfValueRight(rightIfValue);
	}
	
	/**
	 * Swaps two log entries and returns the second index, which callers passing the static
	 * neighbour read as the moving event's new position. move_instructions reads 0 as placed, so a
	 * swap into index 0 also counts as placed.
	 */
	public static int Exchange_instruction(int moving_instruction, int static_thread_instruction) {
		Event_object temp = eventLog.get(moving_instruction);
		eventLog.set(moving_instruction,eventLog.get(static_thread_instruction));
		eventLog.set(static_thread_instruction, temp);
		return static_thread_instruction;
		
	}
	
	
	/**
	 * Two writes to one global variable: equal values swap freely. Otherwise
	 * next_access_instruction looks ahead from the moving write to current_thread's second
	 * acquisition; if the moving thread uses the variable as a right operand before any event has
	 * it as left operand, -23 keeps the write in place (0), else the pair swaps.
	 */
	public static int Write_write_case(int static_thread_instruction,int moving_instruction, int last) {
		
		if(Objects.equals(eventLog.get(moving_instruction).getValue(), eventLog.get(static_thread_instruction).getValue()))
			// You just need to switch
			return Exchange_instruction(moving_instruction,static_thread_instruction);
		
				
				int next = next_access_instruction(static_thread_instruction, moving_instruction, "WRITE", last);
				if(next == -23) return 0;
				return Exchange_instruction(moving_instruction,static_thread_instruction);
	}
	
	/**
	 * The static write sets the variable the moving event reads. A write whose value equals its
	 * value-before changes nothing, so the pair swaps. Otherwise previous_access_instruction with
	 * READ picks an earlier index where the moving event would see the same value, and the loop
	 * carries the moving event down to it; 0 is returned when that search gives -23.
	 */
	public static int Write_read_case(int static_thread_instruction,int moving_instruction) {
	int i=0;
	if(Objects.equals(eventLog.get(static_thread_instruction).getValue(), eventLog.get(static_thread_instruction).getValueBefore()))
		// You justneed to switch
		return Exchange_instruction(moving_instruction,static_thread_instruction);
	
	int prev = previous_access_instruction(static_thread_instruction,moving_instruction, "READ");
	if(prev == -23)
		return 0;
	for( i=moving_instruction -1; i>=prev; i--)
	{
		Exchange_instruction(i,i+1);
		
	}
	
	// After the loop i is prev - 1, so this returns prev; when prev is above moving_instruction -
	// 1 no swap happens and moving_instruction is returned.
	return i+1;
		
	}
	
	/**
	 * The static event reads the variable the moving event writes. Beyond current_thread's second
	 * acquisition, or when both values match, the pair swaps. Otherwise both a look-ahead with
	 * next_access_instruction and a look-back with previous_access_instruction must avoid -23, and
	 * the write is then carried down to just before the earlier write of the same variable.
	 */
	public static int Read_write_case(int static_thread_instruction, int moving_instruction, int last) {
		
		if(static_thread_instruction > last)
			return Exchange_instruction(moving_instruction, static_thread_instruction);
		
			if(Objects.equals(eventLog.get(moving_instruction).getValue(), eventLog.get(static_thread_instruction).getValue()))
				// You just need to switch
				return Exchange_instruction(moving_instruction,static_thread_instruction);
			
			
			// Need to switch to earlier instruction
			int next = next_access_instruction(static_thread_instruction, moving_instruction, "WRITE",last);
			if(next == -23) return 0;
			
		 	int prev = previous_access_instruction(static_thread_instruction, moving_instruction, "WRITE");
		 	if(prev == -23) return 0;
		 	
		 	for(int i=moving_instruction -1; i>=prev; i--)
		 	{
		 		Exchange_instruction(i,i+1);
		 		
		 	}
		 	return prev;
			
	}
	
	
	/**
	 * Looks ahead from just after the moving write to last, inclusive, for the next use of the
	 * written variable: an event with it as left operand returns its index, while the moving
	 * thread using it as right operand first returns -23. Returns 0 for any other Action, when the
	 * write lies past last, or when nothing is found; callers test only for -23.
	 */
	public static int next_access_instruction(int static_thread_instruction,int moving_instruction, String Action, int last) {
		if(Action.equals("WRITE")) {
			
			
			String value = eventLog.get(moving_instruction).getLeft();
			int thread = eventLog.get(moving_instruction).getThread() ;
			int i;
			
			if (moving_instruction > last)
				return 0;
		
			
		
			for(i= moving_instruction + 1; i <= last; i++)
			{
				if(Objects.equals(eventLog.get(i).getLeft(), value)) {
					return i;
					
				}
				if(Objects.equals(eventLog.get(i).getRight(), value) && eventLog.get(i).getThread() == thread) {
					return -23;
				}
	
			}
			
			if (i >= last)
			{
				return 0;
			}
		}
	
	return 0;
}
	
	/**
	 * Looks back from just before the static event. For WRITE it returns the nearest index whose
	 * left operand equals the moving event's left, or -23 when an event of the moving thread, or
	 * the start of the log, comes first. Any other Action runs the read search below.
	 */
	public static int previous_access_instruction(int static_thread_instruction,int moving_instruction, String Action) {
		if(Action.equals("WRITE")) {
			int i ;
			String value = eventLog.get(moving_instruction).getLeft();
			for( i= static_thread_instruction - 1; i >= 0; i--)
			{
				// Reaching one of the moving thread's own events ends the search with -23 before
				// that event's left operand is compared.
				if(eventLog.get(i).getThread() == eventLog.get(moving_instruction).getThread()) {
					return -23;
				}
				if(Objects.equals(eventLog.get(i).getLeft(), value)) {
					break;
					
				}
	
			}
			if (i >= 0)
				return i;
			else return -23;
			
		}
		
		else
			/*READ Case*/
			{int flag_read=0;
			// Read search: position is where the moving event would go, 0 if nothing sets it.
			// Before the moving thread's own event is met, a write of the read variable with the
			// same value returns the index after it; reading x with value "5", a write of x = "5"
			// at 8 gives 9. Meeting the moving thread's event records the slot after it; beyond
			// that, a write of x with the same value keeps that slot and a different value gives
			// -23.
			int position=0;
				String value = eventLog.get(moving_instruction).getRight();
				for(int i=static_thread_instruction-1;i>=0;i--)
				{
					if(flag_read==1&&(Objects.equals(eventLog.get(i).getLeft(), value))&&(Objects.equals(eventLog.get(moving_instruction).getValue(), eventLog.get(i).getValue())))
					{
						break;
					}
					
					if(flag_read==1&&(Objects.equals(eventLog.get(i).getLeft(), value))&&(!Objects.equals(eventLog.get(moving_instruction).getValue(), eventLog.get(i).getValue())))
					{
						return -23;
					}
					
					if(flag_read==0&&(Objects.equals(eventLog.get(i).getLeft(), value))&&(Objects.equals(eventLog.get(moving_instruction).getValue(), eventLog.get(i).getValue())))
					{
						return i+1;
					}	
					if(flag_read==0&&(eventLog.get(i).getThread()==eventLog.get(moving_instruction).getThread()))
					{
						/*Reached a new read,stop traversing if thereafter another read sees another instruction*/
						position=i+1;
						flag_read=1;
						continue;
					}	
							
				}
				return position;
			}
			}
	/**
	 * Looks back from the static write, inclusive, for the nearest point where the moving If's
	 * comparison holds, replaying writes to its operands. Each write to an operand either passes
	 * the operator's break test with its value-before, ending the search at that index, or becomes
	 * the tracked value for that operand. On success the tracked values go to leftIfValue and
	 * rightIfValue; -23 comes from meeting the If's own thread or the log start, and -1 when the
	 * condition has none of the six operators.
	 */
	public static int If_previous_access_instruction(int static_thread_instruction,int moving_instruction, String Action) {
		int flag_read=0;
		int position=0;

		String leftValue = eventLog.get(moving_instruction).getIfValueLeft();
		String rightValue = eventLog.get(moving_instruction).getIfValueRight();
		
		String leftOp = eventLog.get(moving_instruction).getLeft();
		String rightOp = eventLog.get(moving_instruction).getRight();
		
		
		// Operand values are parsed up front for the ordering branches; the equality branches
		// compare the strings instead.
		Float leftNumber = atoi(leftValue);
		Float rightNumber = atoi(rightValue);
		

		if(eventLog.get(moving_instruction).getValue().contains("=="))
		{
			int i ;
			for( i= static_thread_instruction; i >= 0; i--)
			{
				if(eventLog.get(i).getThread() == eventLog.get(moving_instruction).getThread()) {
				
					return -23;
				}
				
				if(Objects.equals(eventLog.get(i).getLeft(), leftOp) && eventLog.get(i).isLeftGlobal()) {
					
					// Each test compares a write's old value with the other side's tracked value,
					// so for "==" a write counts only when its old value equals that other side.
					if( Objects.equals(eventLog.get(i).getValueBefore(), rightValue)) {
						break;
					}
					else
						
						leftValue = eventLog.get(i).getValueBefore(); 
					
				}
				
				else if (Objects.equals(eventLog.get(i).getLeft(), rightOp) && eventLog.get(i).isRightGlobal())
				{
					if( Objects.equals(eventLog.get(i).getValueBefore(), leftValue)) {
						break;
					}
					else
						rightValue = eventLog.get(i).getValueBefore(); 
				}
	
			}
			if (i >= 0)
			{	
				leftIfValue =leftValue;
				rightIfValue = rightValue;
				return i;
			}
			else return -23;
		}
		
		if(eventLog.get(moving_instruction).getValue().contains("!="))
		{
			int i ;
			for( i= static_thread_instruction; i >= 0; i--)
			{
				if(eventLog.get(i).getThread() == eventLog.get(moving_instruction).getThread()) {
					return -23;
				}
				
				if(Objects.equals(eventLog.get(i).getLeft(), leftOp) && eventLog.get(i).isLeftGlobal()) {
					
					if( !(Objects.equals(eventLog.get(i).getValueBefore(), rightValue))) {
						break;
					}
					else 
						leftValue = eventLog.get(i).getValueBefore(); 
					
				}
				
				else if (Objects.equals(eventLog.get(i).getLeft(), rightOp) && eventLog.get(i).isRightGlobal())
				{
					if( !(Objects.equals(eventLog.get(i).getValueBefore(), leftValue))) {
						break;
					}
					else
						rightValue = eventLog.get(i).getValueBefore(); 
				}
	
			}
			if (i >= 0)
			{	
				leftIfValue =leftValue;
				rightIfValue = rightValue;
				return i;
			}
			else return -23;
		}
		
		if(eventLog.get(moving_instruction).getValue().contains("<="))
		{
			int i ;
			for( i= static_thread_instruction; i >= 0; i--)
			{
				if(eventLog.get(i).getThread() == eventLog.get(moving_instruction).getThread()) {
					return -23;
				}
				
				if(Objects.equals(eventLog.get(i).getLeft(), leftOp)  && eventLog.get(i).isLeftGlobal()) {
					if( atoi(eventLog.get(i).getValueBefore()) <= rightNumber) {
						break;
					}
					else 
						leftNumber = atoi(eventLog.get(i).getValueBefore());
					
				}
				
				else if (Objects.equals(eventLog.get(i).getLeft(), rightOp) && eventLog.get(i).isRightGlobal())
				{
					if( atoi(eventLog.get(i).getValueBefore()) > leftNumber) {
						break;
					}
					else
						rightNumber = atoi(eventLog.get(i).getValueBefore());
				}
	
			}
			if (i >= 0)
			{	
				leftIfValue =leftNumber.toString();
				rightIfValue = rightNumber.toString();
				return i;
			}
			else return -23;
		}
		
		if(eventLog.get(moving_instruction).getValue().contains(">="))
		{
			int i ;
			for( i= static_thread_instruction; i >= 0; i--)
			{
				if(eventLog.get(i).getThread() == eventLog.get(moving_instruction).getThread()) {
					return -23;
				}
				
				if(Objects.equals(eventLog.get(i).getLeft(), leftOp) && eventLog.get(i).isLeftGlobal()) {
					
						
						if( atoi(eventLog.get(i).getValueBefore()) >= rightNumber) {
							break;
						}
						else 
							leftNumber = atoi(eventLog.get(i).getValueBefore());
					
					
				}
				
				else if (Objects.equals(eventLog.get(i).getLeft(), rightOp) && eventLog.get(i).isRightGlobal())
				{		
					if( atoi(eventLog.get(i).getValueBefore()) < leftNumber) {
						break;
					}
					else
						rightNumber = atoi(eventLog.get(i).getValueBefore());
				}
	
			}
			if (i >= 0)
			{	
				leftIfValue =leftNumber.toString();
				rightIfValue = rightNumber.toString();
				return i;
			}
			else return -23;
		}
		
		// Example for "a < b" with stored a "7" and b "5": a write to a at 9 with value-before "6"
		// fails 6 < 5, so a becomes 6; a write to a at 4 with value-before "3" passes, so 4 is
		// returned with leftIfValue "6.0" and rightIfValue "5.0".
		if(eventLog.get(moving_instruction).getValue().contains("<"))
		{
			int i ;
			for( i= static_thread_instruction; i >= 0; i--)
			{
				if(eventLog.get(i).getThread() == eventLog.get(moving_instruction).getThread()) {
					return -23;
				}
				
				if(Objects.equals(eventLog.get(i).getLeft(), leftOp) && eventLog.get(i).isLeftGlobal()) {
					
					if( atoi(eventLog.get(i).getValueBefore()) < rightNumber) {
						break;
					}
					else 
						leftNumber = atoi(eventLog.get(i).getValueBefore());
					
				}
				
				else if (Objects.equals(eventLog.get(i).getLeft(), rightOp) && eventLog.get(i).isRightGlobal())
				{
					if( atoi(eventLog.get(i).getValueBefore()) >= leftNumber) {
						break;
					}
				
					else
						rightNumber = atoi(eventLog.get(i).getValueBefore());
				}
	
			}
			if (i >= 0)
			{	
				leftIfValue =leftNumber.toString();
				rightIfValue = rightNumber.toString();
				
				return i;
			}
			else return -23;
		}
		
		if(eventLog.get(moving_instruction).getValue().contains(">"))
		{
			int i ;
			for( i= static_thread_instruction; i >= 0; i--)
			{
				if(eventLog.get(i).getThread() == eventLog.get(moving_instruction).getThread()) {
					return -23;
				}
				
				if(Objects.equals(eventLog.get(i).getLeft(), leftOp) && eventLog.get(i).isLeftGlobal()) {
					
					
					if( atoi(eventLog.get(i).getValueBefore()) > rightNumber) {
						break;
					}
					else 
						leftNumber = atoi(eventLog.get(i).getValueBefore());
					
				}
				
				else if (Objects.equals(eventLog.get(i).getLeft(), rightOp) && eventLog.get(i).isRightGlobal())
				{
					
					if( atoi(eventLog.get(i).getValueBefore()) <= leftNumber) {
						break;
					}
					else
						rightNumber = atoi(eventLog.get(i).getValueBefore());
				}

				
	
			}
			if (i >= 0)
			{	
				leftIfValue =leftNumber.toString();
				rightIfValue = rightNumber.toString();
				return i;
			}
			else return -23;
		}
		return -1;
		
}

	public static void rearrange_instructions(int moving_instruction) 
	{
	}
	
	/**
	 * Returns the first event of next_thread after last, or after placed_instruction when
	 * anchor_stuck_flag is not -1. 0 doubles as none, so a match at index 0 looks the same as no
	 * match.
	 */
	public static int get_next_moving_instruction(Integer current_thread, Integer last, Integer next_thread, int action) 
	{
		if (anchor_stuck_flag == -1) 
		{
			for(int i = last+1; i < eventLog.size(); i++)
			{
				if (eventLog.get(i).getThread() == next_thread)
				{
					return i;
				}
			}
		}
		else {
			for(int i = placed_instruction +1; i < eventLog.size(); i++)
			{
				if (eventLog.get(i).getThread() == next_thread)
				{
					return i;
				}
			}
		}
		
		System.out.println("Returning zero");
		return 0;
		
	}
	
	/**
	 * The form move_instructions uses: it always scans from last + 1. Called with last 0 it skips
	 * index 0, so an event there is never chosen to move.
	 */
	public static int get_next_moving_instruction(Integer current_thread, Integer last, Integer next_thread) 
	{
			for(int i = last+1; i < eventLog.size(); i++)
			{
				if (eventLog.get(i).getThread() == next_thread)
				{
					return i;
				}
			}
		
		System.out.println("Returning zero");
		return 0;
		
	}
	
	/**
	 * The static event is the moving event's predecessor; index 0 has none and maps to itself.
	 */
	public static Integer getStatic_Instruction(Integer moving_instruction)
	{
		if(moving_instruction > 0)
			return moving_instruction - 1;
		
			return moving_instruction;
	}
	
	/**
	 * True when the event at placed_instruction is an UNLOCK of the anchor's lock;
	 * placed_instruction must be a valid index, which the -1 set by mover is not.
	 */
	public static boolean instructions_reached_anchor()
	{
		if(eventLog.get(placed_instruction).getAction().equals("UNLOCK") && anchor.getLock() == eventLog.get(placed_instruction).getLock())
			return true;
		else return false;
	}
	
	/**
	 * Finds the nearest earlier event of the same thread on the same lock as the entry just before
	 * anchor_position (0 if none) and moves the events from anchor_position to placed_instruction,
	 * in order, to start just after it. Each outer pass rotates the block after that destination
	 * right by one, and there is one pass per event moved. Example: destination 2, anchor 5,
	 * placed 6, with a, b, c, d at 3 to 6: two passes give c, d, a, b.
	 */
	public static void move_anchor_instructions()
	{
		int destination = 0;
		int unlocked_instruction = anchor_position - 1;
		for(int i = unlocked_instruction - 1; i >= 0; i --)
		{
			if(eventLog.get(i).getThread() == eventLog.get(unlocked_instruction).getThread() &&
					eventLog.get(i).getLock() == eventLog.get(unlocked_instruction).getLock())
			{
				destination = i;
				break;
			}
		}
		
		for(int i = placed_instruction; i >= anchor_position; i --)
		{
			for(int j = placed_instruction; j > destination; j--)
			{
				Event_object temp = eventLog.get(j);
				eventLog.set(j, eventLog.get(j-1));
				eventLog.set(j-1, temp);
				System.out.println(" move_anchor_instructions Excahnging "+j + " "+(j-1));
			}
		}
	}
	
	/**
	 * True when placed_instruction is the index just before instruction.
	 */
	public static boolean reached_anchor_position(Integer instruction, Integer last)
	{
		if(placed_instruction == instruction - 1)
				return true;
		
		return false;
	}
}
