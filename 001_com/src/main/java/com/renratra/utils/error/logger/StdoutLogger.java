/*
 * Writes log entries to standard output, each one prefixed by a timestamp and its level. The
 * constructor is private, so the shared LOGGER is the only instance.
 */
package com.renratra.utils.error.logger;

import com.renratra.utils.error.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

/**
 * Default logger: writes every entry to System.out. System.err is not used, because
 * ErrorLogger.initializeLogger redirects it back into the log.
 */
public class StdoutLogger implements Logger {

	public static final StdoutLogger LOGGER = new StdoutLogger();

	private StdoutLogger () {
	}

	private String header (Level level) {
		// A new SimpleDateFormat is built on every call, which keeps it unshared between threads,
		// as that class requires. The result ends with a space, so the text follows it directly.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " [" + level + "] ";
	}

	@Override
	public void log (String str, Level level) {
		System.out.println(header(level) + str);
	}

	/**
	 * Writes only the frames of ex itself: ErrorLogger queues each cause as an entry of its own.
	 */
	@Override
	public void logException (Throwable ex, Level level) {
		StringBuilder sb = new StringBuilder(header(level)).append(ex);
		for (StackTraceElement ste : ex.getStackTrace()) {
			sb.append("\n\tat ").append(ste);
		}
		System.out.println(sb.toString());
	}

	/**
	 * Standard output stays open.
	 */
	@Override
	public void close () {
	}
}
