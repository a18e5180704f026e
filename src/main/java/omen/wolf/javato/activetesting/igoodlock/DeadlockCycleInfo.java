package omen.wolf.javato.activetesting.igoodlock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jgrapht.graph.SimpleDirectedGraph;

/**
 * What wolf.mover records for each cycle it checks: the feasibility verdict and the dependency
 * graph.
 */
public class DeadlockCycleInfo implements Serializable {
	public List<Boolean> stablerCheck = new ArrayList<Boolean>();
	public List<SimpleDirectedGraph<DependencyNode, Object>> lockGraph = new ArrayList<SimpleDirectedGraph<DependencyNode, Object>>();
}
