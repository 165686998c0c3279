/*
 * Its empty actionPerformed means that a separator entry, if triggered, has no effect.
 */
package com.renratra.utils.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks the place of a separator among the actions of a UIActionGroup; it does nothing when run.
 */
public class UIActionSeparator extends AbstractAction {
	private static final long serialVersionUID = 1L;

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
