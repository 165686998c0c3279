/*
 * The two constructors mirror JDialog's, and showPackAndCenterLater puts off sizing, centering and
 * showing to the event thread.
 */
package com.renratra.swing.dialog;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Dialog of the framework's windows, with or without an owner, that can size, center and show itself later on
 * the event thread.
 */
public class EvoDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public EvoDialog() {
		super();
	}

	public EvoDialog(Frame owner) {
		super(owner);
	}

	/**
	 * Packs, centers on the screen and shows the dialog on the event thread. A modal dialog blocks
	 * that event, not the caller.
	 */
	public void showPackAndCenterLater() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pack();
				// Packing first means the centering uses the final size; a null reference centers
				// on the screen.
				setLocationRelativeTo(null);
				setVisible(true);
			}
		});
	}
}
