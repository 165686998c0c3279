/*
 * Callers must handle an exception thrown by the check apart from a false result.
 */
package com.renratra.ui.idle;

/**
 * Says whether a password is the user's own, to unlock an idle session.
 */
public interface PasswordChecker {
	public boolean checkPassword(String username, String password) throws Exception;
}
