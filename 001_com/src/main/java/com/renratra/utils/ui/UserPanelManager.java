/*
 * Builds a small transparent panel of two right-aligned labels once, in the constructor; getPanel
 * always hands back that same panel.
 */
package com.renratra.utils.ui;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The panel at the right of a window's toolbar that shows the logged user: full name and login,
 * laid out in the given number of rows.
 */
public class UserPanelManager {

	private final JPanel panel;

	public UserPanelManager(String fullName, String user, int rows) {
		// Zero columns lets GridLayout add as many as needed: rows 2 stacks the labels, rows 1
		// puts them side by side.
		panel = new JPanel(new GridLayout(rows, 0));
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		panel.add(new JLabel(fullName, SwingConstants.RIGHT));
		panel.add(new JLabel(user, SwingConstants.RIGHT));
	}

	public JComponent getPanel() {
		return panel;
	}
}
