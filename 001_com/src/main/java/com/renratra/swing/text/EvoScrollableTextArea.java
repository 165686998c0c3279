/*
 * Wraps a word-wrapping JTextArea in a JScrollPane on a BorderLayout panel. Both inner components
 * are exposed for callers that need more than the fill/save/append calls.
 */
package com.renratra.swing.text;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Text area inside a scroll pane, filled and read as a plain string. Disabling it also makes it
 * read-only.
 */
public class EvoScrollableTextArea extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextArea textArea;
	private final JScrollPane scrollPane;

	public EvoScrollableTextArea() {
		this(new JTextArea());
	}

	public EvoScrollableTextArea(int rows, int columns) {
		this(new JTextArea(rows, columns));
	}

	/**
	 * Both public constructors pass their area here, so the wrapping and scroll setup is shared.
	 */
	private EvoScrollableTextArea(JTextArea area) {
		super(new BorderLayout());
		textArea = area;
		// With wrapping on, long lines fold at word ends instead of widening the area, so the pane
		// in practice scrolls only vertically.
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		scrollPane = new JScrollPane(textArea);
		add(scrollPane, BorderLayout.CENTER);
	}

	public JTextArea getTextArea() {
		return textArea;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void fill(String text) {
		textArea.setText(text);
	}

	public String save() {
		return textArea.getText();
	}

	public void append(String text) {
		textArea.append(text);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Turning off editing as well as enabling means a disabled area can't take typed text even
		// if it gets focus.
		textArea.setEnabled(enabled);
		textArea.setEditable(enabled);
	}

	@Override
	public void setToolTipText(String text) {
		// The tooltip goes on the text area, which fills the visible panel, so it shows while
		// hovering over the text.
		textArea.setToolTipText(text);
	}
}
