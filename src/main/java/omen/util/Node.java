package omen.util;

import java.io.Serializable;
import java.util.List;

/**
 * One node of a lock cycle: the thread, the lock it acquires, and the locks of its acquisitions
 * (lockSet) with the iid of each (context, parallel to lockSet).
 */
public class Node implements Serializable {
    private List<Integer> thread;
    private List<Integer> lockSet;
    private List<Integer> lock;
    private List<Integer> context;

    public Node(List<Integer> thread, List<Integer> lockSet, List<Integer> lock, List<Integer> context) {
        this.thread = thread;
        this.lockSet = lockSet;
        this.lock = lock;
        this.context = context;
    }

    public List<Integer> getThread() {
        return thread;
    }

    public List<Integer> getLockSet() {
        return lockSet;
    }

    public List<Integer> getLock() {
        return lock;
    }

    public List<Integer> getContext() {
        return context;
    }
}
