/*
 * The base panel for screens. It adds modal yes/no and message dialogs owned by the panel, and it
 * runs work on a new thread.
 */
package com.renratra.swing.panel;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel of the framework's screens: it asks and tells the user through option panes and runs work off
 * the event thread.
 */
public class EvoPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public EvoPanel() {
		super();
	}

	public EvoPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public EvoPanel(LayoutManager layout) {
		super(layout);
	}

	public EvoPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	/**
	 * A panel framed by a titled border with the label.
	 */
	public EvoPanel(String label) {
		super();
		setBorder(BorderFactory.createTitledBorder(label));
	}

	public boolean ask(String question) {
		return ask("Confirmação", question);
	}

	public boolean ask(String title, String question) {
		// The result is true only for Yes; No, or closing the dialog, returns false. The call
		// blocks until the user answers.
		return JOptionPane.showConfirmDialog(this, question, title, JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	public void say(String title, String message) {
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public void runAsynchronously(Runnable runnable) {
		// Every call starts a new thread, so the runnable runs off the event thread, and its Swing
		// updates must be posted back with SwingUtilities.
		new Thread(runnable, "EvoPanel").start();
	}
}
