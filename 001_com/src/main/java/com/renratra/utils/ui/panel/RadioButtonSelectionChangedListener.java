/*
 * Single-method interface, so a lambda or method reference can serve as the listener.
 */
package com.renratra.utils.ui.panel;

/**
 * Told the ID of the choice selected in a RadioButtonPanel, by the user or by the program.
 */
public interface RadioButtonSelectionChangedListener {
	public void selectionChanged(Integer id);
}
