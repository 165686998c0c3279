/*
 * Closes a Runner's connection once it has been idle too long, and hands out a fresh one on
 * request. All timers share one checker thread that calls checkIdle every second. touch, pause,
 * getConnection and checkIdle synchronize on the timer, so a check never closes a connection while
 * it is being replaced or touched. checkIdle only closes the connection and leaves the field set,
 * so the closed connection stays until getConnection replaces it.
 */
package com.renratra.utils.db;

import com.renratra.utils.error.ErrorLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Watches the connection of one Runner. A connection left idle for the default delay is closed, so
 * the database and the network in between never keep a forgotten connection; the runner gets a new
 * one through getConnection the next time it has work. The runner pauses the timer while a query
 * runs and touches it when the query ends.
 */
class ConnectionTimer {

	private static final long CHECK_INTERVAL_MS = 1000;

	// one daemon thread checks every timer
	private static final ScheduledExecutorService CHECKER = Executors
			.newSingleThreadScheduledExecutor(r -> {
				Thread thread = new Thread(r, "ConnectionTimer");
				// Daemon, so the checker never keeps the JVM running.
				thread.setDaemon(true);
				return thread;
			});

	/**
	 * Idle seconds before a connection is closed; 0 (or less) never closes it. Read at every
	 * check, so a change reaches the running timers too.
	 */
	private static volatile int defaultDelay = 10 * 60;

	private final JDBCManager manager;
	private final ScheduledFuture<?> check;

	private Connection connection;
	private long lastUse = System.currentTimeMillis();
	private boolean paused = false;

	ConnectionTimer(Connection connection, JDBCManager manager, Runner runner) {
		this.connection = connection;
		this.manager = manager;
		// Registers itself with the runner before the first check is scheduled.
		runner.setConnectionTimer(this);
		this.check = CHECKER.scheduleWithFixedDelay(this::checkIdle, CHECK_INTERVAL_MS,
				CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS);
	}

	/**
	 * Sets the idle seconds of all the timers; 0 turns the idle close off.
	 */
	static void setDefaultDelay(int secs) {
		defaultDelay = secs;
	}

	/**
	 * The connection is in use: the idle time starts again.
	 */
	synchronized void touch() {
		lastUse = System.currentTimeMillis();
		paused = false;
	}

	/**
	 * A query is running: the idle time is not counted until the next touch.
	 */
	synchronized void pause() {
		paused = true;
	}

	/**
	 * Stops the timer for good (the runner is stopping).
	 */
	void abort() {
		// cancel(false) lets a check already running finish; no further check runs.
		check.cancel(false);
	}

	/**
	 * Replaces the connection, which is closed or no longer valid, by a new one from the manager.
	 * If the manager cannot reconnect, the old connection is given back, so the query fails and
	 * the next one tries again.
	 */
	synchronized Connection getConnection() {
		Connection old = connection;
		try {
			if (!old.isClosed()) {
				old.close();
			}
		} catch (SQLException ex) {
			ErrorLogger.logException(ex);
		}

		try {
			connection = manager.reconnect(old);
		} catch (RuntimeException ex) {
			ErrorLogger.logException(ex);
		}
		// Restarts the idle time even when reconnecting failed and the old connection came back.
		lastUse = System.currentTimeMillis();
		return connection;
	}

	private synchronized void checkIdle() {
		// Read once, so one check uses a single delay even if setDefaultDelay runs meanwhile.
		int delay = defaultDelay;
		// With the default 600 seconds, the connection closes after 600000 ms idle, within one
		// more second. The 1000L keeps the product a long, since an int would overflow for a delay
		// above 2147483 seconds.
		if (paused || delay <= 0 || System.currentTimeMillis() - lastUse < delay * 1000L) {
			return;
		}
		try {
			if (!connection.isClosed()) {
				connection.close();
			}
		} catch (SQLException ex) {
			ErrorLogger.logException(ex);
		}
	}
}
