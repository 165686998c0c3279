/*
 * Stateless helper reached through one eager instance; findParentFrame climbs from the component's
 * window through window owners until it reaches a Frame.
 */
package com.renratra.swing;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Small helpers for Swing components.
 */
public class EvoSwingTools {
	private static final EvoSwingTools INSTANCE = new EvoSwingTools();

	public static EvoSwingTools getInstance() {
		return INSTANCE;
	}

	/**
	 * The frame that holds the component, through the owners of its dialogs; null when it is in none.
	 */
	public Frame findParentFrame(Component component) {
		Window window = component == null ? null : SwingUtilities.getWindowAncestor(component);
		while(window != null && !(window instanceof Frame)) window = window.getOwner();
		return (Frame) window;
	}
}
