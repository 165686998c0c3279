/*
 * Checked exception carrying a message, a cause or both.
 */
package com.renratra.utils.db;

/**
 * Raised by the database layer: connections, executers and the statements they run.
 */
public class DBException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBException(String message) {
		super(message);
	}

	/**
	 * The message becomes cause.toString(), as Throwable(Throwable) sets it.
	 */
	public DBException(Throwable cause) {
		super(cause);
	}

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
