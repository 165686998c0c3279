/*
 * Tree node for expandable table rows, holding a level, an array of child nodes and a current and
 * default expanded state. Counting and flattening recurse through the children. The visible
 * variants stop at any collapsed node, so the visible count and the flattened list cover the same
 * rows in the same pre-order.
 */
package com.renratra.utils.tables.expandable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpandableObject implements Expandable{
	protected Expandable[] subObjects;
	protected int level;
	protected boolean expanded;
	protected boolean expandedByDefault;
	
	public ExpandableObject(int level,Expandable[] subs,boolean expandedByDefault){
		this.subObjects=subs;
		this.level=level;
		this.expandedByDefault=expandedByDefault;
		this.expanded=expandedByDefault;
	}

	public ExpandableObject(int level){
		subObjects=new Expandable[0];
		this.level=level;
		this.expandedByDefault=false;
		this.expanded=expandedByDefault;
	}
	
	public Object clone() {
		// The copy shares the same child array and keeps the current expanded state.
		ExpandableObject other=new ExpandableObject(level,subObjects,expandedByDefault);
		other.expanded=this.expanded;
		return other;
	}

	public void setSubObjects(Expandable[] subs) {
		this.subObjects=subs;
	}
	
	/**
	 * Counts every descendant whatever its expansion: each child adds one plus its own full count.
	 */
	public int getFullSubCount() {
		int total=0;
		for (int n=0;n<subObjects.length;n++){
			total++;
			total+=subObjects[n].getFullSubCount();
		}
		return total;
	}

	/**
	 * Each node's own flag gates its walk, so a collapsed child is still counted but none of its
	 * descendants. For example, an expanded node with two children, one of them expanded with
	 * three leaves, gives 2+3=5.
	 */
	public int getFullVisibleSubCount() {
		int total=0;
		if (!expanded) return total;
		for (int n=0;n<subObjects.length;n++){
			total++;
			total+=subObjects[n].getFullVisibleSubCount();
		}
		return total;
	}

	public Expandable[] getSubObjects() {
		return this.subObjects;
	}

	public Expandable[] getFullVisibleSubObjects() {
		if (!expanded) return new Expandable[0];
		List<Expandable> full=new ArrayList<Expandable>();
		for (int n=0;n<subObjects.length;n++){
			full.add(subObjects[n]);
			full.addAll(Arrays.asList(subObjects[n].getFullVisibleSubObjects()));
		}		
		return full.toArray(new Expandable[0]);	
	}

	public void expand() {
		this.expanded=true;
	}

	public void compress() {
		this.expanded=false;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public int getLevel() {
		return this.level;
	}

	public boolean isExpandedByDefault() {
		return this.expandedByDefault;
	}

	/**
	 * Also resets the current state, so the new default takes effect at once.
	 */
	public void setExpandedByDefault(boolean expanded) {
		this.expandedByDefault=expanded;
		this.expanded=expanded;
	}
}
