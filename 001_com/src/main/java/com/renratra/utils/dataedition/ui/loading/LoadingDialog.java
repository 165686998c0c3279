/*
 * Runs one LoadAction while a modal message dialog is up, then closes the dialog and hands any
 * failure back to the caller. runAction records the outcome in failure and done and queues dispose
 * on the event thread. On the event thread, doLoading starts runAction on a worker thread, and the
 * modal setVisible blocks until that dispose runs.
 */
package com.renratra.utils.dataedition.ui.loading;

import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Modal "please wait" dialog shown while a LoadAction runs in a thread of its own.
 */
public class LoadingDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final LoadAction action;
	private volatile boolean done = false;
	private Exception failure = null;

	public LoadingDialog(Window owner, String message, LoadAction action) {
		super(owner, ModalityType.APPLICATION_MODAL);
		this.action = action;
		// The user cannot close the dialog; only the dispose queued by runAction closes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JLabel label = new JLabel(message);
		label.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
		add(label);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * The window that holds the component, or null.
	 */
	public static Window getOwner(Component component) {
		return component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * Runs the action and returns when it ends, rethrowing its failure. On the event thread the
	 * dialog is shown, modal, meanwhile; elsewhere it is shown without blocking.
	 */
	public void doLoading() throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			new Thread(this::runAction, "LoadingDialog").start();
			// Skips the show when the action has already ended.
			if (!done) {
				setVisible(true);
			}
		} else {
			SwingUtilities.invokeLater(() -> {
				if (!done) {
					setVisible(true);
				}
			});
			runAction();
		}
		if (failure != null) {
			throw failure;
		}
	}

	private void runAction() {
		try {
			action.run();
		} catch (Exception e) {
			failure = e;
		} finally {
			done = true;
			SwingUtilities.invokeLater(this::dispose);
		}
	}
}
