/*
 * Runs SQL tasks on one JDBC connection from a daemon thread. insertWork queues each query in a
 * global FIFO list and in a per-executer list, and run() waits in 250 ms steps until woken, then
 * calls execute() for one task at a time. Once a Begin task runs, the runner takes only that
 * executer's tasks until a Commit or Rollback, so other callers' work waits. Results and errors
 * reach the caller through the task's Retriever. A ConnectionTimer supplies replacement
 * connections and is paused while a task runs, and every runner is recorded in a static list that
 * debugStatus reads.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.ResultSet2DArray;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.BlobSelect;
import com.renratra.utils.sql.BlobUpdate;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Union;
import com.renratra.utils.sql.UpdateQuery;
import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.sql.backend.BackendProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.collections4.map.LRUMap;

class Runner extends Thread {

	/**
	 * Counts how often each SELECT text was seen when debugDuplicateSQL is on. The LRU map keeps
	 * at most 100 distinct texts, so an evicted text starts again at 1. It is shared by all
	 * runners, hence the synchronized wrapper.
	 */
	private static final Map<String, Integer> DUPLICATE_SQL = Collections
			.synchronizedMap(new LRUMap<String, Integer>(100));
	private static final int SLEEP_MS = 250;
	/**
	 * Source of each runner's number, used in its thread name and in echo output.
	 */
	private static int counter = 0;

	/**
	 * Runners are added in the constructor and not removed here; debugStatus walks this list.
	 */
	private static final List<Runner> runners = new LinkedList<Runner>();

	/**
	 * verifyConnection checks the connection at most once per 30 s, and only while no transaction
	 * is open.
	 */
	private static final long MIN_CHECK_INTERVAL_MS = 30 * 1000;

	private final int number = ++counter;

	/**
	 * Global FIFO of pending tasks across all executers. Each task also sits in its executer's
	 * list in tasksByExecuter, so both lists must be updated together whenever a task is taken.
	 */
	private final List<SQLTask> works = Collections
			.synchronizedList(new LinkedList<SQLTask>());

	/**
	 * Per-executer queues, created lazily in insertWork and read in execute to serve only the
	 * transaction owner's tasks; lists are emptied but never removed.
	 */
	private final Map<Executer, List<SQLTask>> tasksByExecuter = new HashMap<Executer, List<SQLTask>>();

	/**
	 * When false, a batch is sent as one executeUpdate per statement instead of
	 * addBatch/executeBatch.
	 */
	private final boolean batchUpdates;

	private final JDBCManager manager;
	private final AutoKeyRetriever retriever;

	private final Backend backend;

	private Connection con;

	private ConnectionTimer conTimer = null;

	private boolean runnerRunning = true;

	/**
	 * True while run() is parked in its wait loop; insertWork clears it and notifies, which ends
	 * the loop.
	 */
	private boolean waitingForTasks = false;

	/**
	 * Executer whose Begin ran most recently without a following Commit or Rollback; non-null
	 * means a transaction is open on this connection.
	 */
	private Executer currentTransactionExecuter = null;

	/**
	 * Set when the transaction owner has no queued task, so run() waits even if other executers
	 * have work; insertWork clears it on any new task.
	 */
	private boolean waitingInMiddleOfTransaction = false;

	/**
	 * Time of the last liveness check, starting at construction.
	 */
	private long lastCheck = System.currentTimeMillis();

	/**
	 * Most recently taken task; it is kept after running for getLastTask and debugStatusSingle.
	 */
	private SQLTask task = null;

	protected Runner(Connection con, JDBCManager manager) {
		this.manager = manager;
		this.con = con;
		this.retriever = AutoKeyRetrieverManager.getRetriever(manager.getUrl());
		this.backend = BackendProvider.getBackend(manager.getUrl());
		boolean batch = true;
		try {
			// If the metadata call throws, batching is turned off rather than assumed.
			batch = con.getMetaData().supportsBatchUpdates();
		} catch (SQLException ex) {
			batch = false;
		}
		this.batchUpdates = batch;

		// Daemon, so an idle runner does not keep the JVM alive.
		setDaemon(true);
		setName("Runner (" + number + ")");
		runners.add(this);
	}

	protected Connection getConnection() {
		return con;
	}

	protected Backend getBackend() {
		return backend;
	}

	protected void setConnectionTimer(ConnectionTimer timer) {
		this.conTimer = timer;
	}

	/**
	 * Clears the run flag, aborts the timer and interrupts the wait, then waits up to 500 ms for
	 * the thread before closing the connection. conTimer must have been set by then. The thread
	 * name records progress and whether the thread was still alive afterwards.
	 */
	public void stopRunner() {
		setName(getName() + " stoping: ");
		runnerRunning = false;

		conTimer.abort();

		interrupt();

		try {
			join(500);
		} catch (InterruptedException e) {
			ErrorLogger.logException(e);
		}

		try {
			if (!con.isClosed()) {
				con.close();
			}
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
		setName(getName() + "(alive=" + isAlive() + ")");
	}

	@Override
	public void run() {
		while (runnerRunning) {
			synchronized (this) {
				// The runner waits when nothing is queued or when the transaction owner has
				// nothing queued. Each 250 ms timeout rechecks the flags, so an interrupt ends the
				// wait only once runnerRunning is false.
				if (works.isEmpty() || waitingInMiddleOfTransaction) {
					waitingForTasks = true;

					do {
						try {
							wait(SLEEP_MS);
						} catch (InterruptedException ie) {
						}
					} while (runnerRunning && waitingForTasks);
				}
			}

			// False when no wait was needed or when insertWork ended it; it stays true only when
			// the loop exited because the runner is stopping.
			if (!waitingForTasks) {
				try {
					// A closed connection is swapped for a fresh one from the timer, and an error
					// while checking also leads to a replacement.
					if (con.isClosed()) {
						con = conTimer.getConnection();
					} else {
						conTimer.touch();
					}
				} catch (SQLException ex) {
					ErrorLogger.logException(ex);
					con = conTimer.getConnection();
				}

				conTimer.pause();
				execute();
				conTimer.touch();
			}
		}
		System.out.println("Runner <" + number + "> STOPPED!.");
	}

	/**
	 * Takes one task and runs it by query type, delivering the result or an exception to its
	 * retriever. Outside a transaction the oldest global task is taken; inside one, only the
	 * owner's next task. On SQLException with a transaction open, it rolls back and releases the
	 * owner's remaining queued tasks with null results, up to and including the next Commit or
	 * Rollback.
	 */
	private void execute() {
		Executer exe = null;
		SQLQuery sql = null;
		Retriever ret = null;

		// While a transaction is open only tasks of its executer are run
		synchronized (this) {
			if (currentTransactionExecuter == null) {
				task = works.remove(0);
				tasksByExecuter.get(task.executer).remove(task);
			} else {
				List<SQLTask> tasks = tasksByExecuter.get(currentTransactionExecuter);
				// If the owner has nothing queued, the flag makes run() wait instead of spinning,
				// and the queues are left untouched.
				waitingInMiddleOfTransaction = tasks.isEmpty();
				if (waitingInMiddleOfTransaction) {
					return;
				}
				task = tasks.remove(0);
				works.remove(task);
			}
		}

		if (!manager.silentMode) {
			SQLExecuter.echoStream.write("<" + number + ">");
		}
		exe = task.executer;
		sql = task.query;
		// The query gets this runner's backend before its text is rendered below.
		sql.setBackend(backend);

		ret = task.retriever;

		Statement stm = null;

		try {
			// May replace con, so it must run before a statement is created from it.
			verifyConnection();

			// A plain read-only statement is created first; the blob and prepared paths close it
			// and use a PreparedStatement instead.
			stm = con.createStatement(backend.getScrollType(),
					ResultSet.CONCUR_READ_ONLY);

			// Begin, Commit and Rollback are checked before the UpdateQuery branch, so they take
			// the transaction paths.
			if (sql instanceof Begin) {
				executeBegin(exe, stm, sql, ret);
			} else if (sql instanceof Commit || sql instanceof Rollback) {
				executeEndTransaction(stm, sql, ret);
			} else if (sql instanceof Select || sql instanceof Union) {
				executeSelect(stm, sql, ret);
			} else if (sql instanceof BlobSelect) {
				executeBlobSelect(stm, sql, ret);
			} else if (sql instanceof UpdateQuery) {
				executeUpdate(sql, stm, ret);
			}
		} catch (SQLException ex) {
			// The message records the SQL, the runner number and whether a transaction was open.
			DBException dbe = new DBException("SQL EXCEPTION IN QUERY: "
					+ sql.toString() + "<" + number + "> is transaction: "
					+ (currentTransactionExecuter != null) + " msg="
					+ ex.getMessage(), ex);

			if (ret != null) {
				ret.setException(dbe);
			}

			// Rollback order: reuse the failed statement if it is still open; otherwise, with
			// auto-commit on, send ROLLBACK on a new statement and ignore the server's
			// no-matching-BEGIN error; otherwise roll back through JDBC.
			if (currentTransactionExecuter != null) {
				try {
					SQLExecuter.echoStream.write("*ROLLBACK*");
					if (!con.isClosed()) {
						if (stm != null && !stm.isClosed()) {
							stm.execute(Rollback.ROLLBACK.toString());
							SQLExecuter.echoStream.write("DoneRB ");
						} else if (con.getAutoCommit()) {
							stm = con.createStatement();
							try {
								stm.execute(Rollback.ROLLBACK.toString());
							} catch (SQLException ex1) {
								if (ex1
										.getMessage()
										.contains(
												"The ROLLBACK TRANSACTION request has no corresponding BEGIN TRANSACTION")) {
									stm.close();
								} else {
									throw ex1;
								}
							}
							SQLExecuter.echoStream.write("DoneRBAC ");
						} else {
							con.rollback();
							SQLExecuter.echoStream.write("DoneCRB ");
						}
					}
				} catch (java.lang.IllegalAccessError err) {
					SQLExecuter.echoStream.write(" illegalEx");
				} catch (SQLException ex1) {
					ErrorLogger.log("Error rolling back - should invalidate runner/connection -> "
							+ number);
					ErrorLogger.logException(ex1);
					SQLExecuter.echoStream.write(" sqlEx");
				}

				// Discard the remaining tasks of the failed transaction
				if (!(sql instanceof Commit)) {
					List<SQLTask> tasks;
					synchronized (this) {
						tasks = tasksByExecuter.get(currentTransactionExecuter);
					}
					while (!tasks.isEmpty()) {
						task = tasks.remove(0);
						ret = task.retriever;
						if (ret != null) {
							ret.setResults(null);
						}
						works.remove(task);
						sql = task.query;
						if (sql instanceof Commit || sql instanceof Rollback) {
							break;
						}
					}
				}
				// Transaction state is cleared whatever the rollback outcome, so the next execute
				// takes from the global queue.
				currentTransactionExecuter = null;
				waitingInMiddleOfTransaction = false;
			}

			try {
				if (stm != null && !stm.isClosed()) {
					stm.close();
				}
			} catch (java.lang.IllegalAccessError err) {
				// An IllegalAccessError with exactly this message is ignored; any other is logged.
				if (!"org.hsqldb.jdbc.jdbcStatement.isClosed()Z".equals(err
						.getMessage())) {
					ErrorLogger.logException(err);
				}
			} catch (SQLException ex1) {
				ErrorLogger.logException(ex1);
			}
		}
	}

	/**
	 * Never swaps the connection inside a transaction, since a new connection would not carry it.
	 * Otherwise, at most every 30 s, it checks isClosed and backend validity, and any failure or
	 * SQLException replaces con through the timer. Socket timeouts, the I/O send error and the
	 * listed isValid message are not logged but still cause a replacement.
	 */
	private void verifyConnection() {
		// Verify if connection is still alive
		if (currentTransactionExecuter == null
				&& System.currentTimeMillis() - lastCheck > MIN_CHECK_INTERVAL_MS) {
			boolean replaceConnection = false;
			try {
				replaceConnection = con.isClosed();

				if (!replaceConnection) {
					try {
						if (!backend.isValid(con)) {
							replaceConnection = true;
						}
					} catch (AbstractMethodError err) {
						// Turning a missing isValid implementation into an SQLException routes it
						// to the replacement path.
						throw new SQLException(err.getMessage());
					}
				}
			} catch (SQLException ex) {
				replaceConnection = true;
				if (!(ex.getCause() instanceof SocketTimeoutException)
						&& ex
								.getMessage()
								.indexOf(
										"An I/O error occured while sending to the backend.") <= -1) {
					if (ex.getMessage().indexOf(
							"org.hsqldb.jdbc.jdbcConnection.isValid(I)Z") == -1) {
						ErrorLogger.logException(ex);
					}
				}
			}
			if (replaceConnection) {
				con = conTimer.getConnection();
				conTimer.touch();
			}
			// Updated even when nothing was replaced: a check at t=31 s means the next one waits
			// until after t=61 s.
			lastCheck = System.currentTimeMillis();
		}
	}

	/**
	 * In read-only mode no statement is sent and the retriever just gets null. A batch with no
	 * strings sends nothing but still answers null. Any other update is prepared and filled by
	 * fillParameters, and answers with generated keys for an Insert when a retriever is present
	 * and keys are supported.
	 */
	private void executeUpdate(SQLQuery sql, Statement stm, Retriever ret)
			throws SQLException {
		if (manager.getReadOnly() == false) {
			// Update query
			if (((UpdateQuery) sql).isBatch()) {
				String[] updates = ((UpdateQuery) sql).getBatch();
				if (updates.length != 0) {
					if (batchUpdates) {
						for (int i = 0; i < updates.length; i++) {
							stm.addBatch(updates[i]);
						}
						stm.executeBatch();
					} else {
						for (int i = 0; i < updates.length; i++) {
							stm.executeUpdate(updates[i]);
						}
					}
				}
				if (ret != null) {
					ret.setResults(null);
				}
				stm.close();
			} else if (sql instanceof BlobUpdate) {
				stm.close();
				String query = sql.toString();

				PreparedStatement prepared = con.prepareStatement(query);

				byte[] bytes = ((BlobUpdate) sql).getBytes();
				// The blob parameter comes from the byte array, else from the stream, else it is
				// bound as NULL.
				if (bytes != null) {
					prepared.setBytes(1, bytes);
				} else {
					InputStream is = ((BlobUpdate) sql).getInputStream();
					if (is != null) {
						int length = 0;
						try {
							// available() is used as the stream length; if it throws, 0 is passed.
							length = is.available();
						} catch (IOException ex) {
							ErrorLogger.logException(ex);
						}
						prepared.setBinaryStream(1, is, length);
					} else {
						prepared.setBytes(1, null);
					}
				}

				prepared.execute();

				if (ret != null) {
					ret.setResults(null);
				}

				prepared.close();
			} else {
				stm.close();
				if (!(sql instanceof UpdateQuery)) {
					SQLExecuter.echoStream.write("SQL_GENERIC: " + sql.getClass() + "\n");
				}

				// Keys are requested only when all four conditions hold; in that case the prepared
				// statement is not closed here.
				boolean generateKeys = (ret != null) && (sql instanceof Insert)
						&& (retriever != null) && (backend.supportsReturnGeneratedKeys());

				PreparedStatement prepared = null;
				if (generateKeys) {
					prepared = con.prepareStatement(sql.toString(),
							Statement.RETURN_GENERATED_KEYS);
				} else {
					prepared = con.prepareStatement(sql.toString());
				}

				((UpdateQuery) sql).fillParameters(prepared);

				prepared.executeUpdate();
				if (generateKeys) {
					ret.setResults(retriever.getAutoKeys(prepared, sql.toString()));
				} else {
					if (ret != null) {
						ret.setResults(null);
					}
					prepared.close();
				}
			}
		} else {
			if (ret != null) {
				ret.setResults(null);
			}
		}
	}

	/**
	 * Marks this executer as the transaction owner before running the SQL, so if it fails the
	 * catch in execute() rolls back and clears ownership.
	 */
	private void executeBegin(Executer exe, Statement stm, SQLQuery sql,
			Retriever ret) throws SQLException {
		currentTransactionExecuter = exe;
		waitingInMiddleOfTransaction = false;
		stm.execute(sql.toString());
		stm.close();
		if (ret != null) {
			ret.setResults(null);
		}
	}

	/**
	 * Answers with a 1x1 array holding column 1 of the first row as bytes, or null when no row
	 * matches.
	 */
	private void executeBlobSelect(Statement stm, SQLQuery sql, Retriever ret)
			throws SQLException {
		stm.close();
		String query = sql.toString();

		PreparedStatement prepared = con.prepareStatement(query);
		ResultSet rs = prepared.executeQuery();

		if (ret != null) {
			if (rs.next()) {
				ret.setResults(new Object2DArray(new Object[][] { { rs.getBytes(1) } }));
			} else {
				ret.setResults(null);
			}
		}
		rs.close();
		prepared.close();
	}

	/**
	 * With a retriever, the ResultSet is wrapped in ResultSet2DArray and the statement is left
	 * open; without one, the statement is closed and the rows are dropped. With debugDuplicateSQL
	 * on, a third identical text logs the count 3.
	 */
	private void executeSelect(Statement stm, SQLQuery sql, Retriever ret)
			throws SQLException {
		String sqlText = sql.toString();
		
		if(manager.debugDuplicateSQL()){
			Integer count = DUPLICATE_SQL.get(sqlText);
			
			if(count != null){
				count++;
				ErrorLogger.log(MessageFormat.format("\n\nDUPLICATE SQL: {0} ({1} at {2})", sql, count, System.currentTimeMillis()), Level.INFO);
			} else {
				count = 1;
			}
			
			DUPLICATE_SQL.put(sqlText, count);
		}

		ResultSet rs = stm.executeQuery(sqlText);
		if (ret != null) {
			ret.setResults(new ResultSet2DArray(rs));
		} else {
			stm.close();
		}
	}

	private void executeEndTransaction(Statement stm, SQLQuery sql,
			Retriever ret) throws SQLException {
		// Transaction state is cleared before the SQL runs, so a failing Commit or Rollback skips
		// the rollback and discard path in execute().
		currentTransactionExecuter = null;
		waitingInMiddleOfTransaction = false;
		stm.execute(sql.toString());
		stm.close();
		if (ret != null) {
			ret.setResults(null);
		}
	}

	/**
	 * Appends the task to both queues under the runner lock, then wakes run() if it is waiting.
	 * Any new task clears waitingInMiddleOfTransaction, so run() calls execute again, which sets
	 * the flag again if the owner still has nothing queued. Throws once stopRunner has run.
	 */
	protected synchronized void insertWork(Executer exe, SQLQuery sql,
			Retriever retriever) {
		if (!runnerRunning) {
			throw new RuntimeException("This runner is STOPPED!!!");
		}
		SQLTask task = new SQLTask();
		task.executer = exe;
		task.query = sql;
		task.retriever = retriever;
		works.add(task);

		List<SQLTask> executerTasks = tasksByExecuter.get(exe);
		if (executerTasks == null) {
			executerTasks = Collections
					.synchronizedList(new LinkedList<SQLTask>());
			tasksByExecuter.put(exe, executerTasks);
		}

		executerTasks.add(task);

		waitingInMiddleOfTransaction = false;
		if (waitingForTasks) {
			waitingForTasks = false;
			notifyAll();
		}
	}

	/**
	 * One status line; the SQL shown is that of the last task taken, and only while waiting
	 * mid-transaction.
	 */
	protected String debugStatusSingle() {

		Executer executer = manager.getExecuterForConnection(con);

		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(MessageFormat.format("Runner {0}", number));
		stringBuilder.append(MessageFormat.format("/worksSz:{0}", works.size()));
		stringBuilder.append(MessageFormat.format("/runnerRunning:{0}", runnerRunning));
		stringBuilder.append(MessageFormat.format("/waitingForWorks:{0}", waitingForTasks));
		stringBuilder.append(MessageFormat.format("/waitingInMiddleOfTransaction:{0}",
				waitingInMiddleOfTransaction));
		if (waitingInMiddleOfTransaction) {
			stringBuilder.append(MessageFormat.format("/sql:{0}", task.query.toString()));
		}

		stringBuilder.append(MessageFormat.format("/key:{0}",
				manager.getKeyForExecuter(executer)));

		return stringBuilder.toString();
	}

	/**
	 * This method give the information of all runners
	 * 
	 * @return Data from runners
	 */
	public String debugStatus() {

		StringBuilder buffer = new StringBuilder();

		for (Runner r : runners) {
			buffer.append(r.debugStatusSingle());
			buffer.append("\n");
		}

		// This runner appears twice: first on its own, then again in the full list.
		return this.debugStatusSingle() + "\nFULL_RUNNER_DEBUG:\n"
				+ buffer.toString();
	}

	/**
	 * Returns the most recently taken task, or null before the first one.
	 */
	public SQLTask getLastTask() {
		return this.task;
	}
}
