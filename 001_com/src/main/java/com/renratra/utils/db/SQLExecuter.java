/*
 * Forwards each query to the JDBCManager, either returning at once with a caller-supplied
 * retriever or blocking on its own SQLRetriever until a runner answers. All instances share one
 * AsyncStream for echo output: the first constructor creates it, an atomic count tracks instances
 * not yet closed, and the close that brings the count to zero shuts the stream. SQL is echoed when
 * the USERNAME singleton holds one of a fixed list of names, or when debugSQL is true.
 */
package com.renratra.utils.db;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.backend.BackendProvider;
import com.renratra.utils.stream.AsyncStream;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;

public class SQLExecuter implements Executer {
	/**
	 * Milliseconds after which an echoed blocking query is logged as slow.
	 */
	private static final int SLOW_QUERY_THRESHOLD = 5000;
	public static boolean debugSQL = false;

	/**
	 * Shared echo output, also written by Runner; null after the last executer closes.
	 */
	protected static AsyncStream echoStream = null;
	private final ReentrantLock lock = new ReentrantLock();
	protected static int count = 0;

	private final JDBCManager manager;

	private boolean closed = false;

	/**
	 * Number of executers created and not yet closed.
	 */
	protected static AtomicInteger atomic = new AtomicInteger(0);

	protected SQLExecuter(JDBCManager manager) {
		this.manager = manager;

		lock.lock();
		try {
			if (echoStream == null) {
				echoStream = new AsyncStream(System.out);
			}
			atomic.incrementAndGet();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Asynchronous form: queues the query and returns, and the result or error arrives in the
	 * given retriever later. The echo ends with " Async." once the query is queued, not once it
	 * has run.
	 */
	@Override
	public void executeQuery(SQLQuery query, Retriever retriever)
			throws DBException {
		boolean debug = false;

		// SQL is only echoed for certain users or when debugSQL is set
		if ("jdoe".equals(Singleton.getInstance("USERNAME"))
				|| "asmith".equals(Singleton.getInstance("USERNAME"))
				|| "userexp".equals(Singleton.getInstance("USERNAME")) ||

				"postgres".equals(Singleton.getInstance("USERNAME")) ||

				"root".equals(Singleton.getInstance("USERNAME")) ||
				"web".equals(Singleton.getInstance("USERNAME"))
				|| debugSQL
		) {
			debug = true;

			if (echoStream != null) {
				query.setBackend(BackendProvider.getBackend(manager.getUrl()));
				echoStream.write("SQL: " + (manager.getReadOnly() ? "(RO) " : "")
						+ query);
			} else {
				ErrorLogger.logException(new Exception(
						"NULL AsyncStream on running executer!"));
			}
		}

		manager.executeQuery(this, query, retriever);

		if (debug) {
			if (echoStream != null) {
				echoStream.write(" Async.\n");
			} else {
				ErrorLogger.logException(new Exception(
						"NULL AsyncStream on running executer!"));
			}
		}
	}

	/**
	 * Blocking form: queues the query with a fresh SQLRetriever, waits until a runner sets a
	 * result or exception, then returns the result or rethrows. Time is measured only when
	 * echoing; a 6200 ms query is logged as slow, a 4000 ms one is not.
	 */
	@Override
	public Virtual2DArray executeQuery(SQLQuery query) throws DBException {
		boolean debug = false;
		long startTime = 0;
		SQLRetriever retriever = new SQLRetriever();

		// SQL is only echoed for certain users or when debugSQL is set
		if ("jdoe".equals(Singleton.getInstance("USERNAME"))
				|| "asmith".equals(Singleton.getInstance("USERNAME"))
				|| "userexp".equals(Singleton.getInstance("USERNAME")) ||

				"root".equals(Singleton.getInstance("USERNAME")) ||

				"web".equals(Singleton.getInstance("USERNAME"))
				|| debugSQL
		) {
			debug = true;

			if (echoStream != null) {
				query.setBackend(BackendProvider.getBackend(manager.getUrl()));
				echoStream.write("SQL: " + (manager.getReadOnly() ? "(RO) " : "")
						+ query);
				startTime = System.currentTimeMillis();
			} else {
				ErrorLogger.logException(new Exception(
						"NULL AsyncStream on running executer!"));
			}
		}

		manager.executeQuery(this, query, retriever);
		retriever.waitForResults();
		if (debug) {
			if (echoStream != null) {
				echoStream.write(" Done.\n");
				startTime = System.currentTimeMillis() - startTime;
				if (startTime > SLOW_QUERY_THRESHOLD) {
					ErrorLogger.logException(new Exception("SLOW QUERY: "
							+ startTime + "ms SQL: " + query), Level.INFO);
				}
			} else {
				ErrorLogger.logException(new Exception(
						"NULL AsyncStream on running executer!"));
			}
		}

		return retriever.getResults();
	}

	@Override
	public String toString() {
		return "SQLExecuter/" + manager.getRunnerInfoForExecuter(this);
	}

	/**
	 * Closes the shared async stream once the last executer is closed.
	 */
	@Override
	public void close() {
		lock.lock();
		try {
			if (!closed) {
				int i = atomic.decrementAndGet();
				if (i <= 0) {
					echoStream.close();
					echoStream = null;
				}
				closed = true;
			} else {
				new Exception("Double close!!!").printStackTrace();
			}
		} finally {
			lock.unlock();
		}
	}
}
