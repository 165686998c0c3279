/*
 * Base for modal undecorated dialogs. The constructor sets the frame style and then calls the
 * three building hooks, so subclass field initializers have not yet run when those hooks run. go
 * blocks until close or another dispose ends the modal show, after which outcome is read.
 */
package com.renratra.swing.dialog;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JRootPane;

/**
 * Modal dialog without the system's frame, whose title bar is drawn by the look and feel. Subclasses
 * build it in startupComponents, setupLayout and setupListeners, called in that order by the
 * constructor, and give their result through outcome once go returns.
 */
public abstract class EvoUndecoratedDialog<T> extends EvoDialog {
	private static final long serialVersionUID = 1L;

	public EvoUndecoratedDialog(String title, Frame owner) {
		super(owner);
		setTitle(title);
		setModal(true);
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
		// Any field a hook assigns must have no initializer in the subclass, or that initializer
		// would run afterwards and overwrite it.
		startupComponents();
		setupLayout();
		setupListeners();
	}

	protected abstract void startupComponents();

	protected abstract void setupLayout();

	protected abstract void setupListeners();

	public abstract T outcome();

	/**
	 * Shows the dialog and returns once it is closed.
	 */
	public void go() {
		setVisible(true);
	}

	public void close() {
		dispose();
	}

	/**
	 * ok becomes the Enter button, and cancel closes the dialog.
	 */
	protected void setupDefaultButtons(JButton ok, JButton cancel) {
		getRootPane().setDefaultButton(ok);
		// Only cancel is wired here; what ok does is left to the subclass.
		cancel.addActionListener(e -> close());
	}
}
