/*
 * Top-level frame of the licence manager, titled with a fixed caption and left empty until filled.
 */
package com.renratra.module.licensing.ui.manager;

import com.renratra.swing.frame.EvoFrame;

/**
 * Window of the licence manager; ClientLicensorEditorLogic fills it with the toolbar and the panel.
 */
public class ClientLicensorManagerWindow extends EvoFrame {
	private static final long serialVersionUID = 1L;

	public ClientLicensorManagerWindow() {
		super("Licenças");
	}
}
