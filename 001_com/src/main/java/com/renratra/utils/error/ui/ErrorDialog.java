/*
 * Builds a modal Swing window once and reuses it to report a throwable. The window has a wrapped,
 * read-only message beside the error icon, and below it a monospaced stack trace that a toggle
 * button shows or hides. Callers get the window from getDialog and pass the throwable to fill.
 * fill only sets the text, so showing the window is left to the caller; because the dialog is
 * modal, that setVisible(true) call blocks until Fechar hides it again.
 */
package com.renratra.utils.error.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * The single error window of the application. fill puts the message of a throwable on top and its
 * stack trace, causes included, under "Detalhes". The dialog is modal and is only hidden when
 * closed, so the next getDialog returns the same window.
 */
public class ErrorDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * A lazily created single instance, guarded by the synchronized getDialog.
	 */
	private static ErrorDialog dialog = null;

	/**
	 * These rows and columns only set the preferred sizes that pack uses.
	 */
	private final JTextArea messageArea = new JTextArea(4, 45);
	private final JTextArea detailsArea = new JTextArea(14, 70);
	private final JScrollPane detailsPane = new JScrollPane(detailsArea);
	private final JToggleButton detailsButton = new JToggleButton("Detalhes");
	private final JButton closeButton = new JButton("Fechar");

	/**
	 * Creates the dialog on the first call. Without a display this throws HeadlessException.
	 */
	public static synchronized ErrorDialog getDialog () {
		if (dialog == null) {
			dialog = new ErrorDialog();
		}
		return dialog;
	}

	private ErrorDialog () {
		// The null Frame leaves the dialog without an owner, and true makes it modal.
		super((Frame) null, "Erro", true);
		setupComponents();
		pack();
		// Centring comes after pack, so it uses the final size.
		setLocationRelativeTo(null);
	}

	private void setupComponents () {
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		// With the area and the viewport non-opaque, the message reads like a label on the panel
		// background while still wrapping and scrolling.
		messageArea.setOpaque(false);
		messageArea.setFont(UIManager.getFont("Label.font"));
		JScrollPane messagePane = new JScrollPane(messageArea);
		messagePane.setBorder(null);
		messagePane.setOpaque(false);
		messagePane.getViewport().setOpaque(false);

		JPanel text = new JPanel(new BorderLayout(0, 6));
		text.add(new JLabel("Ocorreu um erro:"), BorderLayout.NORTH);
		text.add(messagePane, BorderLayout.CENTER);
		JPanel top = new JPanel(new BorderLayout(12, 0));
		top.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
		top.add(new JLabel(UIManager.getIcon("OptionPane.errorIcon")), BorderLayout.WEST);
		top.add(text, BorderLayout.CENTER);

		detailsArea.setEditable(false);
		detailsArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
		// Wraps the scroll pane's own border in empty insets, so the trace lines up with the
		// 12-pixel side margins of the top panel.
		detailsPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12), detailsPane.getBorder()));
		// Stays hidden until the Detalhes toggle is selected.
		detailsPane.setVisible(false);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(detailsButton);
		buttons.add(closeButton);

		detailsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent e) {
				detailsPane.setVisible(detailsButton.isSelected());
				// pack resizes the window, growing it when the trace appears and shrinking it when
				// the trace is hidden.
				pack();
			}
		});
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed (ActionEvent e) {
				// The window is hidden rather than disposed, so its components survive and the
				// next fill reuses them.
				setVisible(false);
			}
		});
		// Pressing Enter triggers Fechar.
		getRootPane().setDefaultButton(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(detailsPane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Shows the message of t (its class name when it has none) and its stack trace followed by
	 * those of its causes. ErrorLogger.logExceptionAndShow may pass null.
	 */
	public void fill (Throwable t) {
		// A null throwable gets a generic message and empty details.
		if (t == null) {
			messageArea.setText("Erro desconhecido.");
			detailsArea.setText("");
			return;
		}
		String message = t.getLocalizedMessage();
		// Falls back to the class name. For example, a NullPointerException without a message
		// shows java.lang.NullPointerException.
		messageArea.setText(message != null ? message : t.getClass().getName());
		// Moving the caret to 0 keeps the view at the top after long text replaces the old text.
		messageArea.setCaretPosition(0);

		StringBuilder sb = new StringBuilder();
		Throwable th = t;
		while (th != null) {
			// Only the causes get the Causado por prefix, not the first throwable.
			if (th != t) {
				sb.append("Causado por: ");
			}
			sb.append(th).append("\n");
			for (StackTraceElement ste : th.getStackTrace()) {
				sb.append("\tat ").append(ste).append("\n");
			}
			// same end condition as ErrorLogger.logException
			Throwable cause = th.getCause();
			// Stops when getCause returns null or the throwable itself. For an A caused by B, the
			// details are A and its frames, then Causado por: B and its frames.
			th = cause != th ? cause : null;
		}
		detailsArea.setText(sb.toString());
		detailsArea.setCaretPosition(0);
	}
}
