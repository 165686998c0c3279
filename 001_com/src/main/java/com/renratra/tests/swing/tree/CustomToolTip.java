/*
 * Tooltip that shows its text in a 600×300 scrollable HTML pane instead of the usual label:
 * setTipText forwards the text to the pane, and the tooltip takes its size from the pane.
 */
package com.renratra.tests.swing.tree;

import com.renratra.swing.text.EvoScrollableTextPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JToolTip;

class CustomToolTip extends JToolTip {

	private static final long serialVersionUID = 1L;
	
	private final EvoScrollableTextPane text = new EvoScrollableTextPane("text/html");
	
	public CustomToolTip() {
		setupComponents();
		setupLayout();
		setupListeners();
	}
	
	private void setupComponents() {
		text.setPreferredSize(new Dimension(600, 300));
	}
	private void setupLayout() {
		setLayout(new BorderLayout());
		add(text, BorderLayout.CENTER);
	}
	private void setupListeners() {
	}

	public void setTipText(String tipText) {
		super.setTipText(tipText);
		text.fill(tipText);
	}
	
	/**
	 * The default tooltip UI paints the string returned here, so an empty string leaves the pane
	 * as the only visible text.
	 */
	public String getTipText() {
		return "";
	}
	
	/**
	 * Sizing from the pane keeps the tooltip at 600×300 however long the text is, and the pane
	 * scrolls the overflow.
	 */
	public Dimension getPreferredSize() {
		return text.getPreferredSize();
	}
}
