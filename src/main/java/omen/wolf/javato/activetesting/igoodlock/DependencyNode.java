/*
 * Holds, unchanged after construction, one serializable entry pairing a thread with an instruction
 * id, a lock, an index, and source and class strings.
 */
package omen.wolf.javato.activetesting.igoodlock;

import java.io.Serializable;

public class DependencyNode implements Serializable {
	public final Integer Thread;
	public final Integer iid; //for acquire instruction
	public final Integer lock; //for no hold lock
	public final Integer index;
	public final String source;
	public final String className;
	
	/**
	 * Stores each argument as given; since the numeric fields are boxed, null values are kept
	 * rather than rejected.
	 */
	public DependencyNode(Integer Thread, Integer iid, Integer lock, Integer index, String source, String clName) {
		this.Thread = Thread;
		this.iid = iid;
		this.lock = lock;
		this.index = index;
		this.source = source;
		this.className = clName;
	}

}
