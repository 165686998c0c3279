/*
 * Has one abstract method, so a listener can be a lambda; level is a java.util.logging Level, so
 * entries can be filtered by severity.
 */
package com.renratra.utils.error;

import java.util.logging.Level;

/**
 * Notified by ErrorLogger on the calling thread for each top-level entry. For an exception only
 * the top exception is reported, and stackTrace holds its stack frames (empty for plain messages).
 */
public interface ErrorLoggerListener {

	public void logged (String message, String stackTrace, Throwable throwable, Level level);
}
