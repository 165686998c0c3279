/*
 * Button that builds a fresh popup from the current action's children on each press and shows it
 * just below itself.
 */
package com.renratra.swing.button;

import com.renratra.swing.action.EvoAction;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A button that shows an action (name, icon, tooltip, enabled state) and, when pressed, opens the
 * menu of the action's children.
 */
public class EvoMenuButton extends JButton {
	private static final long serialVersionUID = 1L;
	private EvoAction action = null;

	public EvoMenuButton() {
		addActionListener(e -> {
			JPopupMenu menu = EvoPopupFactory.getInstance().getMenuFromAction(action);
			if(menu != null) menu.show(this, 0, getHeight());
		});
	}

	public void setAction(EvoAction action) {
		this.action = action;
		// Also hands the Swing action to JButton.setAction, which copies its name, icon and
		// enabled state; a null argument throws NullPointerException here.
		setAction(action.getAction());
	}
}
