/*
 * An immutable holder of one message, its java.util.logging level and a throwable, all set once in
 * the constructor.
 */
package com.renratra.utils.error.ws;

import java.util.logging.Level;

/**
 * One log entry waiting in the queue of WSLoggerSenderThread.
 */
public class WSLoggerJobBean {

	private final String msg;

	private final Level level;

	/**
	 * The constructor accepts null here, for an entry without an exception.
	 */
	private final Throwable throwable;

	public WSLoggerJobBean(String msg, Level level, Throwable throwable) {
		this.msg = msg;
		this.level = level;
		this.throwable = throwable;
	}

	public String getMsg() {
		return msg;
	}

	public Level getLevel() {
		return level;
	}

	public Throwable getThrowable() {
		return throwable;
	}
}
