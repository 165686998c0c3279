/*
 * JDialog that turns a boolean into a modality type and offers two centering shortcuts.
 */
package com.renratra.utils.ui;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Dialog of the older screens, modal or not, that centers itself on the screen or on its owner.
 */
public class CustomJDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public CustomJDialog(Window owner, boolean modal) {
		super(owner, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
	}

	public void center() {
		// A null reference component centers the dialog on the screen.
		setLocationRelativeTo(null);
	}

	public void centerSuper() {
		// With no owner this also centers on the screen.
		setLocationRelativeTo(getOwner());
	}
}
