/*
 * Keeps a JTextPane in the scroll pane's viewport. The content type is set once, before any text,
 * so every later setText is parsed as that type.
 */
package com.renratra.swing.text;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * A text pane of a given content type ("text/plain", "text/html"...) inside scroll bars.
 */
public class EvoScrollableTextPane extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private final JTextPane textPane = new JTextPane();

	public EvoScrollableTextPane(String contentType) {
		textPane.setContentType(contentType);
		setViewportView(textPane);
	}

	/**
	 * Shows the text from its start.
	 */
	public void fill(String text) {
		textPane.setText(text);
		// Moving the caret to 0 scrolls the view back to the top after new text replaces the old.
		textPane.setCaretPosition(0);
	}
}
