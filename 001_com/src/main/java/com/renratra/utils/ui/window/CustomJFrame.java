/*
 * Platform placement is set in the constructor, before the frame can be shown, because the
 * platform only uses it for a window that is not yet showing.
 */
package com.renratra.utils.ui.window;

import javax.swing.JFrame;

/**
 * Frame of the older tools; the system places it where it places new windows.
 */
public class CustomJFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public CustomJFrame() {
		super();
		setLocationByPlatform(true);
	}
}
