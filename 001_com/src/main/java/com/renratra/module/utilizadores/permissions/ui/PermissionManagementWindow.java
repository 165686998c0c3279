/*
 * Lazily built single frame for the permissions. The constructor binds the window logic to this
 * frame and sets it up, and open centres the frame and shows it.
 */
package com.renratra.module.utilizadores.permissions.ui;

import com.renratra.module.utilizadores.permissions.logic.PermissionManagementWindowLogic;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.tracker.TrackableWindow;

/**
 * Window of the permissions: the list of permissions beside the form of the chosen one. Its logic
 * is bound to the first window, so there is one for the whole process, made once a user is
 * logged in (editing depends on the user's permissions).
 */
public class PermissionManagementWindow extends EvoFrame implements TrackableWindow {
	private static final long serialVersionUID = 1L;
	private static PermissionManagementWindow window = null;

	private PermissionManagementWindow() throws Exception {
		super("Permissões");
		PermissionManagementWindowLogic.getInstance(this).setupWindow();
		setSize(800, 500);
	}

	/**
	 * If the constructor throws, window stays null and the next call tries again.
	 */
	public static synchronized PermissionManagementWindow getWindow() throws Exception {
		if (window == null) window = new PermissionManagementWindow();
		return window;
	}

	@Override
	public void open() {
		centerLater();
		setVisible(true);
	}
}
