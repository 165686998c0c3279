/*
 * Defines the contract that every log destination implements; StdoutLogger is the one shown, and
 * it writes both kinds of entry to standard output.
 */
package com.renratra.utils.error;

import java.util.logging.Level;

/**
 * A destination for the entries queued in ErrorLogger. LoggerThread hands every entry to each
 * registered logger: entries with a throwable go to logException, the others to log.
 */
public interface Logger {

	public void log (String str, Level level);

	public void logException (Throwable ex, Level level);

	/**
	 * Called when ErrorLogger.stopLogger removes the logger.
	 */
	public void close ();
}
