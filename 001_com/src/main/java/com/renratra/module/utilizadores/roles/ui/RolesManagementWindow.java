/*
 * Lazily built single frame for roles. The constructor binds the roles' window logic to this frame
 * and sets it up, and open centres the frame and shows it.
 */
package com.renratra.module.utilizadores.roles.ui;

import com.renratra.module.utilizadores.roles.logic.RolesManagementWindowLogic;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.tracker.TrackableWindow;

/**
 * Window of the roles (groups of users): the list of roles beside the form of the chosen one. Its
 * logic is bound to the first window, so there is one for the whole process, made once a user is
 * logged in (editing depends on the user's permissions).
 */
public class RolesManagementWindow extends EvoFrame implements TrackableWindow {
	private static final long serialVersionUID = 1L;
	private static RolesManagementWindow window = null;

	private RolesManagementWindow() throws Exception {
		super("Grupos de Utilizadores");
		RolesManagementWindowLogic.getInstance(this).setupWindow();
		setSize(900, 550);
	}

	/**
	 * Synchronized lazy creation; a constructor failure leaves window null, so a later call tries
	 * again.
	 */
	public static synchronized RolesManagementWindow getWindow() throws Exception {
		if (window == null) window = new RolesManagementWindow();
		return window;
	}

	@Override
	public void open() {
		centerLater();
		setVisible(true);
	}
}
