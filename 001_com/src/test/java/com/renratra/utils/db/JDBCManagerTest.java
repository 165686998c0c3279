/*
 * Integration tests for JDBCManager against a local PostgreSQL database. They cover shared
 * executers per key, exclusive executers running transactions with Begin and Commit, read-only
 * mode, replacement of idle connections and releasing a key. setUp recreates jdbc_teste through
 * the shared executer of key "a". tearDown drops the table and closes the manager, so each test
 * starts with an empty table whose SERIAL id starts at 1.
 */
package com.renratra.utils.db;

import static org.junit.Assert.*;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JDBCManagerTest {
	private JDBCManager manager;
	private Executer shared;

	@Before
	public void setUp() throws Exception {
		manager = new JDBCManager("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres", 4, 2, null);
		shared = manager.getSharedExecuter("a");
		shared.executeQuery(new Update("DROP TABLE IF EXISTS jdbc_teste"));
		// the key is not the first column: the insert must still give it in cell (0,0)
		shared.executeQuery(new Update("CREATE TABLE jdbc_teste (val VARCHAR(20), id SERIAL PRIMARY KEY)"));
	}

	@After
	public void tearDown() throws Exception {
		shared.executeQuery(new Update("DROP TABLE jdbc_teste"));
		manager.close();
	}

	/**
	 * Runs through a SQLRetriever: executeQuery delivers the rows to it and waitForResults blocks
	 * until they have arrived. PostgreSQL returns count(*) as a bigint, hence Long.
	 */
	private long count(String val) throws DBException {
		SQLRetriever retriever = new SQLRetriever();
		shared.executeQuery(new Select("SELECT count(*) FROM jdbc_teste WHERE val = '" + val + "'"), retriever);
		retriever.waitForResults();
		return retriever.getResults().<Long>get(0, 0);
	}

	@Test
	public void executersTransactionsReadOnlyAndRetrievers() throws Exception {
		// Asking again with the same key returns the same executer.
		assertSame(shared, manager.getSharedExecuter("a"));
		Executer exclusive = manager.getExclusiveExecuter("x");

		exclusive.executeQuery(Begin.BEGIN);
		// The insert returns the generated key, here 1, because the table is new.
		Virtual2DArray key = exclusive.executeQuery(new Insert("jdbc_teste", new Assignment[] { new Assignment("val", "trx") }));
		assertEquals(Integer.valueOf(1), key.get(0, 0));
		// The shared executer uses another connection, so it does not see the uncommitted row.
		assertEquals(0, count("trx"));
		exclusive.executeQuery(Commit.COMMIT);
		assertEquals(1, count("trx"));

		manager.setReadOnly(true);
		// In read-only mode the insert answers null and writes nothing, as the count after
		// re-enabling shows.
		assertNull(shared.executeQuery(new Insert("jdbc_teste", new Assignment[] { new Assignment("val", "ro") })));
		manager.setReadOnly(false);
		assertEquals(0, count("ro"));
	}

	@Test
	public void failureInsideTransactionRollsBackAndDiscardsItsQueue() throws Exception {
		Executer exclusive = manager.getExclusiveExecuter("x");
		exclusive.executeQuery(Begin.BEGIN);
		exclusive.executeQuery(new Insert("jdbc_teste", new Assignment[] { new Assignment("val", "perdido") }));
		// the sleep lets the next statements queue up behind the failing one
		exclusive.executeQuery(new Select("SELECT pg_sleep(0.5)"), null);
		exclusive.executeQuery(new Update("INSERT INTO tabela_inexistente VALUES (1)"), null);
		exclusive.executeQuery(new Update("INSERT INTO jdbc_teste (val) VALUES ('perdido')"), null);
		// discarded with the rest of the failed transaction: answered with no results
		assertNull(exclusive.executeQuery(Commit.COMMIT));
		// Nothing from the failed transaction remains, including the insert made before the
		// failure.
		assertEquals(0, count("perdido"));
	}

	@Test
	public void anIdleConnectionIsReplacedOnTheNextQuery() throws Exception {
		Select pid = new Select("SELECT pg_backend_pid()");
		// pg_backend_pid identifies the server session. After more than the one-second idle limit,
		// the next query must run on a new session with a different pid. The limit is restored in
		// finally.
		Object first = shared.executeQuery(pid).get(0, 0);
		manager.setIdleSecondsLimit(1);
		try {
			Thread.sleep(2500);
		} finally {
			manager.setIdleSecondsLimit(10 * 60);
		}
		assertNotEquals(first, shared.executeQuery(pid).get(0, 0));
	}

	@Test
	public void releasingAKeyKeepsTheExecuterOfTheOtherKeys() throws Exception {
		// 4 connections, 2 exclusive: the third key shares the executer of "a" or "b"
		Executer b = manager.getSharedExecuter("b");
		Executer c = manager.getSharedExecuter("c");
		// Releases whichever of "a" or "b" shares c's executer, and c must still be usable
		// afterwards.
		manager.releaseSharedExecuter(c == b ? "b" : "a");
		assertEquals(Integer.valueOf(1), c.executeQuery(new Select("SELECT 1")).get(0, 0));
	}
}
