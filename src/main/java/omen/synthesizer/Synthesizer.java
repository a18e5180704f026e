/*
 * Turns detected lock cycles into lists of test-case locations and writes them out. main
 * deserializes the cycles, an instruction trace and a parallel pathIid table from the temp folder.
 * For each edge of each cycle it asks findMyLockSource to walk the trace backwards from both lock
 * acquisitions to the test-case statement that supplied each lock object. Results are memoized per
 * ordered lock pair in discoveredInvocations, failed pairs go to excludedPositions, and a cycle
 * with any failed edge is dropped whole. triageTestCases then removes cycles whose locations
 * duplicate an earlier one's, and the survivors plus before and after counts are serialized back.
 * All state is static and shared, and findMyLockSource returns its location through the
 * positionDetails field, so setStoredLocation must run right after it.
 */
package omen.synthesizer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import omen.testGenerator.javato.activetesting.common.Parameters;
import omen.util.IdentifiedLocation;
import omen.util.InstructionObject;
import omen.util.Node;
import omen.util.Pair;

public class Synthesizer {
    /**
     * Loaded in main; findMyLockSource indexes it by the lock positions taken from pathIid, so
     * those positions must be valid indexes into this list.
     */
    public static LinkedList<InstructionObject> currentTrace = new LinkedList<InstructionObject>();
    /**
     * One list of locations per kept cycle, in cycle order; triage removes entries, and what
     * remains is what gets written.
     */
    public static ArrayList<ArrayList<IdentifiedLocation>> positionsDetails = new ArrayList<ArrayList<IdentifiedLocation>>();
    /**
     * Scratch result: findMyLockSource builds it, main reads it or replaces it with a cached
     * value, and setStoredLocation stores this very object, so cycles that hit the cache share it.
     */
    public static IdentifiedLocation positionDetails;
    public static ArrayList<LinkedList<Node>> cycles;
    /**
     * Ordered lock pairs whose source search failed; any later cycle edge with the same pair is
     * dropped without searching again.
     */
    public static ArrayList<Pair<Integer,Integer>> excludedPositions = new ArrayList<Pair<Integer,Integer>>();
    /**
     * Successful searches, keyed by ordered lock pair.
     */
    public static Map<Pair<Integer,Integer>, IdentifiedLocation> discoveredInvocations = new HashMap<Pair<Integer,Integer>,IdentifiedLocation>();

	static final String tmpFolder = Parameters.tmpFolder;
	/**
	 * Indexed [cycle][edge] like cycles; fst is passed as the test case id, and snd holds the two
	 * trace positions of the lock acquisitions. Each inner list needs at least as many entries as
	 * its cycle.
	 */
	public static List<List<Pair<Integer, Pair<Integer, Integer>>>> pathIid;
    public static boolean debug = false;
    /**
     * Stored in valueOne or valueTwo when a lock object is static; because it differs from -1, a
     * static lock still counts as resolved in the final check.
     */
    public final static int staticLock = -23;
    
    public static void debug(String output) {
    	if(debug) { System.out.println(output);}
    }

	public static void main(String[] args) {
        try {
            // Any failure to read or cast these files ends the process with status 1, and then no
            // output is written.
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(tmpFolder + "/Cycle.txt")));
            cycles = (ArrayList<LinkedList<Node>>) in.readObject();
            in.close();

            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(tmpFolder + "/Trace.txt")));
            currentTrace = (LinkedList<InstructionObject>) in.readObject();
            in.close();

		    in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(tmpFolder + "/PathIid.txt")));
            pathIid = (List<List<Pair<Integer, Pair<Integer, Integer>>>>) in.readObject();

            in.close();

        } catch (IOException e) {
            System.exit(1);
        } catch (ClassNotFoundException e) {
            System.exit(1);
        } catch (Exception e) {
            System.exit(1);
        }

        // With no cycles nothing is written, so neither output file is produced by this run.
        if(cycles.size() > 0) {
            for (int i = 0; i < cycles.size(); i++) {
                ArrayList<IdentifiedLocation> positionForThisCycle = new ArrayList<IdentifiedLocation>();

                innerloop:
                for (int j = 0; j < cycles.get(i).size(); j++) {

                    // A pair that already failed sinks the cycle at once; setting the list to null
                    // makes the check after the loop skip it.
                    if (skipCycle(pathIid.get(i).get(j).snd.fst, pathIid.get(i).get(j).snd.snd)) {
                        positionForThisCycle = null;
                        break innerloop;
                    }

                    // A cache hit reuses the stored object itself, so equal edges in different
                    // cycles share one IdentifiedLocation.
                    positionDetails = getStoredLocation(pathIid.get(i).get(j).snd.fst, pathIid.get(i).get(j).snd.snd);
    			    if(positionDetails == null) {
                        // It is not cached
                        int l = findMyLockSource(pathIid.get(i).get(j).fst, pathIid.get(i).get(j).snd.fst, pathIid.get(i).get(j).snd.snd);
                        if (l == -1) {
                            // Recording the failure lets skipCycle short-circuit this pair for
                            // later edges.
                            excludedPositions.add(new Pair(pathIid.get(i).get(j).snd.fst, pathIid.get(i).get(j).snd.snd));
                            positionForThisCycle = null;
                            break innerloop;
                        }
                        // Save the found source for future use
                        setStoredLocation(pathIid.get(i).get(j).snd.fst, pathIid.get(i).get(j).snd.snd);
                    }
                    positionForThisCycle.add(positionDetails);
                }
                // Null marks a cycle with an unresolved edge; only fully resolved cycles are kept.
                if (positionForThisCycle != null) {
                    positionsDetails.add(positionForThisCycle);
                }
            }

            // Holds two counts, the kept cycles before triage and after it; for example [5, 3]
            // when triage removed two.
            ArrayList<Integer> data = new ArrayList<Integer>();
            debug("# of unique possible deadlocks" + positionsDetails.size());
            data.add(positionsDetails.size());

            triageTestCases();
            data.add(positionsDetails.size());

            debug("# of unique testcases" + positionsDetails.size());

            ObjectOutputStream out;
            try {
                // An IOException on either write is printed and the run still ends normally,
                // possibly with only positionId.txt written.
                out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmpFolder + "/positionId.txt")));
                out.writeObject(positionsDetails);
                out.close();

                out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmpFolder + "/testcaseData.txt")));
                out.writeObject(data);
                out.close();
                debug("Write the file no matter what");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
	}

    /**
     * For a lock pair, walks the trace backwards from each acquisition along a def-use chain of
     * its lock operand, stopping at an allocation, a statement inside the test case, or the trace
     * start. A test-case hit yields a parameter index (valueOne for the first lock, valueTwo for
     * the second); a static lock yields staticLock instead. The location is built into
     * positionDetails. The return is the trace index of the last test-case hit, or -1 when either
     * value stayed unset or that instruction's methodToInvoke is "invoke".
     */
    public static int findMyLockSource(Integer testCaseId, Integer firstLockIid, Integer secondLockIid) {
		int linkPosition = 0;
		ArrayList<Integer> lockPositions = new ArrayList<Integer>();
		ArrayList<String> lockOperands = new ArrayList<String>();
		String operand = "";
        String base = "";
        Stack<String> stackFields = new Stack<String>();
        Stack<String> stackFieldsFirstAcquistion = new Stack<String>();

		int lineNumber = 0;
        int foundAt = 0;
		String className = "";
		String functionName = "";
        // -1 means unresolved; these persist across both passes, with valueOne written only in the
        // first pass and valueTwo only in the second.
        Integer valueOne = -1;
        Integer valueTwo = -1;

        debug(" The returned pair is " + firstLockIid + " " + secondLockIid);
        lockPositions.add(firstLockIid);
        lockPositions.add(secondLockIid);

        lockOperands.add(currentTrace.get(lockPositions.get(0)).getLockObject());
        lockOperands.add(currentTrace.get(lockPositions.get(1)).getLockObject());

        debug("Input " + firstLockIid + secondLockIid + "Lock positions" + lockPositions);

        // Pass j=0 handles the first lock and j=1 the second; stackFields, lineNumber and
        // positionDetails are reset per pass, while className, functionName and foundAt carry
        // over.
        for(int j = 0; j < lockPositions.size(); j++) {
            boolean found = false;

    		// Starts true, turns false once the lock's own operand is matched, and afterwards
    		// follows whether the latest chain link defined a local.
    		boolean trackingLocal = true;

            linkPosition = lockPositions.get(j);
            operand = lockOperands.get(j);
            Integer thread = currentTrace.get(linkPosition).getThread();

            debug("Operand " + operand + " at " + linkPosition);
            
            // Frame depth relative to the lock's thread: walking backwards, a METHODEXIT of that
            // thread means entering a callee, and the matching NEWMETHOD leaves it again.
            int methodCount = 0;
            lineNumber = 0;
        	// A fresh stack rather than clear(), so the first pass's stack, kept in
        	// stackFieldsFirstAcquistion, stays untouched.
        	stackFields = new Stack<String>();
        	boolean startThread = false;
    	    positionDetails = new IdentifiedLocation();

            // prev is the latest chain link, since linkPosition moves back to each accepted
            // instruction.
            for(int i = linkPosition; i >= 0; i--) { //Start from lock position
                boolean addtoChain = false;
                InstructionObject prev = currentTrace.get(linkPosition);
                InstructionObject cur = currentTrace.get(i);


                // While the chain still sits on the lock instruction, a static lock object ends
                // the pass on the very first step, because linkPosition has not moved yet.
                if(prev.isLock()) {
                	if (cur.getLeftOperand().equals(operand)) {
    	            	addtoChain = true;
    	            	trackingLocal = false;
                	}
                    if(prev.getLockObject().contains("static")) {
                        if (j == 0) {
                            valueOne = staticLock;
                            break;
                        }
                        valueTwo = staticLock;
                        break;
                    }
                } else if(prev.getRightOperand().equals(cur.getLeftOperand()) || prev.getRightOperand().replaceFirst("lengthof ", "").equals(cur.getLeftOperand())) {
                	addtoChain = true;
                } else if(prev.isRightFieldRef() && cur.getLeftOperand().equals(prev.getRightBase())) {
					addtoChain = true;
					stackFields.push(prev.getRightFieldRef());
            	} else if(cur.isLeftFieldRef() && prev.isRightFieldRef() && cur.getLeftBase().equals(prev.getRightOperand()) && cur.getLeftFieldRef().equals(stackFields.peek())) {
	                stackFields.pop();
	                addtoChain = true;
            	}

                // Frame tracking runs for every instruction, chained or not. For example, walking
                // back from the lock, the exit of a same-thread call makes methodCount 1 until its
                // NEWMETHOD brings it back to 0. For a call whose right operand contains start,
                // startThread is true between its exit and its entry.
                if(cur.getLeftOperand().contains("METHODEXIT")) {
                    if(cur.getThread().equals(thread)) {
                        methodCount++;
                    }
                    if(cur.getRightOperand().contains("start")) {
                        startThread = true;
                    } 
                } else if(cur.getLeftOperand().contains("NEWMETHOD")) {
                    if(cur.getThread().equals(thread) && (methodCount > 0)) {
                        methodCount--;
                    }
                    if(cur.getRightOperand().contains("start")) {
                        startThread = false;
                    }
                }

                // If this is from a parent function start tracking for trace analysis
                    // Another thread start here

                if(addtoChain && !(cur.getRightOperand().contains("+"))) {
        	    	// A candidate whose right operand contains '+' is never taken. Otherwise it is
        	    	// accepted once the lock operand was matched, inside a started thread, or in
        	    	// the lock's own thread at the same frame depth when cur reads a parameter,
        	    	// sits in the same function as prev, or reads a non-local.
        	    	if((!trackingLocal || startThread || (( cur.getThread().equals(thread)) && (methodCount == 0) && (cur.getLeftOperand().contains("param") || (cur.getFunctionName().equals(prev.getFunctionName())) || !cur.getIsRightLocal())))) {

                        // An allocation ends the pass with found set but this lock's value still
                        // -1, so the method will return -1.
                        if(cur.isNewExpr()) { // Found the source where the lock object was created
                            debug("Found at " + cur.getClassName() + cur.getFunctionName() + " " + cur.inTestCase());
                            found = true;
                            break;
            			} else if(currentTrace.get(i).inTestCase()) {
							// The first test-case statement reached on the chain is recorded, and
							// the pass stops there.
							if(lineNumber == 0) {
								lineNumber = cur.getSourceLineNumber();
								debug(" The number from " + (currentTrace.get(i).getClassName()) + (currentTrace.get(i).getFunctionName()) + (currentTrace.get(i).getLeftOperand()) + "=" + (currentTrace.get(i).getRightOperand()) + " " + ((currentTrace.get(i).getSourceLineNumber())));
								positionDetails.lineNumber = lineNumber;
								debug(" MILI " + lineNumber);

								className = currentTrace.get(i).getClassName();
								functionName = currentTrace.get(i).getFunctionName();
                                int value = 0;
		                        String st = currentTrace.get(i).getLeftOperand();
                                st = st.replace("param", "");
                                debug("Value of" + st);
                                // The digits of the left operand give the parameter index; for
                                // example, param2 yields 2.
                                value = getParameterIndex(currentTrace.get(i).getLeftOperand());
                                if(j == 0) {
                                    debug("First left" + currentTrace.get(i).getLeftOperand() + " = " + currentTrace.get(i).getRightOperand());
                                    valueOne = value;
                                } else {
                                    debug("Second left" + currentTrace.get(i).getLeftOperand() + " = " + currentTrace.get(i).getRightOperand());
                                    valueTwo = value;
                                }
                                // Shared by both passes, so after the second pass it points at the
                                // second lock's hit when there is one.
                                foundAt = i;
                                break;
							}
                        }
                        else {
	                    	debug(" Operand " + operand + i + " : " + " Op: " + (currentTrace.get(i).getLeftOperand()) + " = " + (currentTrace.get(i).getRightOperand()) + " : In a test case ? = " + ((currentTrace.get(i).inTestCase())) + "trackingLocal" + trackingLocal);	
	                        // The chain moves to cur, so later steps compare against it, and
	                        // trackingLocal now reflects whether cur defined a local.
	                        linkPosition = i;
	                        trackingLocal = cur.getIsLeftLocal(); 
						}
	                } 
                }


	            if (base.contains("this")) {
	                if(currentTrace.get(i).getLeftOperand().contains("NEWMETHOD") && (methodCount > 0)) {
	                	methodCount--;
	                } else if(currentTrace.get(i).getLeftOperand().contains("METHODEXIT")) {
	                	methodCount++; 
	                }
	            }
        	}
	        if(found == false) {
	        	debug("Found nothing" + operand);
	    	}
            // Keeps the first pass's field path; only the first pass assigns it.
            if(j == 0) {
                stackFieldsFirstAcquistion = stackFields;
            }
	    }

        debug("File name and class name " + className + functionName + lineNumber + "Values" + valueOne + valueTwo + " Foubd " + foundAt + currentTrace.get(foundAt).methodToInvoke + currentTrace.get(foundAt).classToInvoke + currentTrace.get(foundAt).getLeftOperand() + " = " + (currentTrace.get(foundAt).getRightOperand()));

        // Fills the second pass's positionDetails with the invoke data of the latest hit and both
        // field stacks; lineNumber here is the second pass's.
        positionDetails.setValues(className,lineNumber,currentTrace.get(foundAt).classToInvoke,currentTrace.get(foundAt).methodToInvoke, valueOne, valueTwo, stackFieldsFirstAcquistion, stackFields, currentTrace.get(foundAt).paramSignature);
	    // Example: valueOne 0 and valueTwo staticLock (-23) both differ from -1, so foundAt is
	    // returned.
	    if(valueOne != -1 && valueTwo != -1 && !(currentTrace.get(foundAt).methodToInvoke.equals("invoke"))) {
	        for(int i = 0; i < stackFieldsFirstAcquistion.size(); i++) {
	            debug("Field name ::: " + stackFieldsFirstAcquistion.get(i));
	        }
	        for(int i = 0; i < stackFields.size(); i++) {
	            debug("Field name ::: " + stackFields.get(i));
	        }

            return foundAt;
	    } else {
            return -1;
        }
    }

    /**
     * Concatenates every decimal digit in the string and ignores other characters: "param12" gives
     * 12, "p1x2" gives 12, and a string without digits gives 0. A long digit run overflows int
     * without error.
     */
    public static int getParameterIndex(String parameter) {
        int index = 0;
        for(int i = 0; i < parameter.length(); i++) {
            switch(parameter.charAt(i)) {
                case '0': index = (index * 10) + 0; break;
                case '1': index = (index * 10) + 1; break;
                case '2': index = (index * 10) + 2; break;
                case '3': index = (index * 10) + 3; break;
                case '4': index = (index * 10) + 4; break;
                case '5': index = (index * 10) + 5; break;
                case '6': index = (index * 10) + 6; break;
                case '7': index = (index * 10) + 7; break;
                case '8': index = (index * 10) + 8; break;
                case '9': index = (index * 10) + 9; break;
            }
        }
        return index;
    }

    /**
     * A list is marked redundant when some earlier list holds the same locations in both
     * directions (by IdentifiedLocation.equal) and the later list is at least as long, e.g. [a,b]
     * after [b,a]. An earlier list is never marked against a later one.
     */
    public static void triageTestCases() {
        ArrayList<ArrayList<IdentifiedLocation>> redundant = new ArrayList<ArrayList<IdentifiedLocation>>();

        for(int i = 1; i < positionsDetails.size(); i++) {
            for(int j = i - 1; j >= 0; j--) {
                if(subset(positionsDetails.get(i), positionsDetails.get(j)) ) {
                    if(subset(positionsDetails.get(j), positionsDetails.get(i)) ) {
                        if(positionsDetails.get(i).size() >= positionsDetails.get(j).size()) {
                            redundant.add(positionsDetails.get(i));
                            break;
                        }
                    }

                }
            }
        }
        debug("Remove test cases" + redundant.size());
        for(int i = 0; i < redundant.size(); i++) {
            // remove(Object) uses List.equals, which compares elements with equals rather than
            // equal, and drops the first matching list, which can be an earlier list equal to the
            // marked one.
            positionsDetails.remove(redundant.get(i));
        }
    }

    /**
     * True when each element of the second list matches, via equal, some element of the first; an
     * empty second list gives true, and duplicates are not counted.
     */
    public static boolean subset(List<IdentifiedLocation> superset, List<IdentifiedLocation> subset) {
        for(int i = 0; i < subset.size(); i++) {
            boolean found = false;
            for(int j = 0; j < superset.size(); j++) {
                if(subset.get(i).equal(superset.get(j))) {
                    found = true;
                }
            }
            if(!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares position by position over the first list's length only, so a longer second list
     * with a matching prefix compares true.
     */
    public static boolean equals(ArrayList<IdentifiedLocation> positionOne, ArrayList<IdentifiedLocation> positionTwo) {
        for(int i = 0; i < positionOne.size();i++) {
            if(!positionOne.get(i).equal(positionTwo.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear scan; pairs are ordered, so (a, b) does not match (b, a).
     */
    public static boolean skipCycle(Integer lockOne, Integer lockTwo) {
        Pair<Integer,Integer> cur;
        for(int i = 0; i < excludedPositions.size();i++) {
            cur = excludedPositions.get(i);
            if(cur.fst.equals(lockOne) && cur.snd.equals(lockTwo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches keys by comparing their fst and snd values instead of using the map's own lookup, so
     * the result does not depend on Pair's equals or hashCode; returns null on a miss.
     */
    public static IdentifiedLocation getStoredLocation(Integer lockOne, Integer lockTwo) {
        Pair<Integer,Integer> cur;
        for(Iterator<Pair<Integer,Integer>> i = discoveredInvocations.keySet().iterator(); i.hasNext(); ) {
            cur = i.next();
            if(cur.fst.equals(lockOne) && cur.snd.equals(lockTwo)) {
                return discoveredInvocations.get(cur);
            }
        }
        return null;
    }

    /**
     * Stores the current positionDetails, so this must follow a successful findMyLockSource for
     * the same pair.
     */
    public static void setStoredLocation(Integer lockOne, Integer lockTwo) {
        Pair<Integer,Integer> cur = new Pair<Integer,Integer>(lockOne, lockTwo);
        discoveredInvocations.put(cur, positionDetails);
    }
}
