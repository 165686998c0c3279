/*
 * A JLabel that updates its icon, text and tooltip together through setState. It places the text
 * before the icon by default.
 */
package com.renratra.swing.label;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Label showing a state: an icon, a text and a tooltip, all set at once. The text goes on the left
 * of the icon unless setLeftText(false) is called.
 */
public class EvoStateLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public EvoStateLabel() {
		setLeftText(true);
	}

	public void setLeftText(boolean leftText) {
		// LEADING and TRAILING follow the component's orientation, so LEADING puts the text on the
		// left only in left-to-right layouts.
		setHorizontalTextPosition(leftText ? SwingConstants.LEADING : SwingConstants.TRAILING);
	}

	/**
	 * Null values clear the text, tooltip or icon.
	 */
	public void setState(String text, String tooltip, Icon icon) {
		setText(text);
		setToolTipText(tooltip);
		setIcon(icon);
	}
}
