/*
 * Keeps an ordered list of actions that share one selection, given as an index into that list. The
 * popup factory reads the index to preselect a radio item and writes it back when the user picks
 * one.
 */
package com.renratra.swing.action;

import java.util.LinkedList;
import java.util.List;

public class EvoActionGroup {
	private final List<EvoAction> actions;
	private int selectedIndex = 0;
	
	public EvoActionGroup(int selectedIndex, EvoAction... action) {
		actions = new LinkedList<EvoAction>();
		this.selectedIndex = selectedIndex;
		for(EvoAction a : action) {
			appendAction(a);
		}
	}
	
	public void appendAction(EvoAction action) {
		actions.add(action);
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public List<EvoAction> getActions() {
		return actions;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
