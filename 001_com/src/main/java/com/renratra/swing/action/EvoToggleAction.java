/*
 * Keeps the selected state only in the wrapped Swing action, so any component bound to that action
 * sees each change.
 */
package com.renratra.swing.action;

import javax.swing.Action;

/**
 * An EvoAction with an on/off state, kept in the Swing action's SELECTED_KEY so that check-box
 * items built from it follow it.
 */
public class EvoToggleAction extends EvoAction {

	public EvoToggleAction(String name, boolean selected) {
		super(name);
		setSelected(selected);
	}

	public boolean isSelected() {
		// An unset key reads as false.
		return Boolean.TRUE.equals(getAction().getValue(Action.SELECTED_KEY));
	}

	public void setSelected(boolean selected) {
		getAction().putValue(Action.SELECTED_KEY, selected);
	}
}
