/*
 * Holds the logged-in user in one shared instance that is created lazily under a lock. login asks
 * UsersDataProvider for an active match. On success it records the user here and publishes the
 * user's id and names in Singleton for other code to read. checkPassword sends the idle screen's
 * unlock through the same login, so a correct password there also sets the current user and the
 * Singleton entries again.
 */
package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.ui.idle.PasswordChecker;
import com.renratra.utils.Singleton;

/**
 * The user logged in to the desktop application.
 */
public class UsersLogic implements PasswordChecker {
	/**
	 * Set on the first getLogic call; the synchronized getter stops two threads from each creating
	 * one.
	 */
	private static UsersLogic logic = null;

	public static synchronized UsersLogic getLogic() {
		if(logic == null) logic = new UsersLogic();
		return logic;
	}

	/**
	 * Replaced only by a successful login; nothing in this class clears it.
	 */
	private EvoUsrUserData currentUser = null;

	private UsersLogic() {
		super();
	}

	/**
	 * Null before a login.
	 */
	public EvoUsrUserData getCurrentUser() {
		return currentUser;
	}

	/**
	 * Checks the username and password against the active users. When they match, the user
	 * becomes the current one and Singleton gets USER_ID, USERNAME (the login name) and
	 * USERNAME_FULL (the name); when they do not, nothing changes.
	 */
	public boolean login(String username, String password) throws Exception {
		// A null transaction key runs the lookup outside any transaction.
		EvoUsrUserData user = UsersDataProvider.getProvider().loadUserByUsernamePasswordActive(username, password, null);
		if(user != null) {
			currentUser = user;
			Singleton.setInstance("USER_ID", user.getId());
			Singleton.setInstance("USERNAME", username);
			Singleton.setInstance("USERNAME_FULL", user.getName());
		}
		return user != null;
	}

	/**
	 * The idle unlock's check: the user's password, as at login; no password is a wrong one.
	 */
	@Override
	public boolean checkPassword(String username, String password) throws Exception {
		// A null password returns false without any lookup, and the current user is left as it
		// was.
		return password != null && login(username, password);
	}
}
