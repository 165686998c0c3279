/*
 * Checks that PSQLSequenceUtils realigns a SERIAL sequence after rows were inserted with explicit
 * ids. This is done once through a given Connection, looked up by class, and once through the
 * application's default statement executer, by table and column. Explicit ids never advance the
 * sequence, so each fix is checked by the next generated id.
 */
package com.renratra.utils.db;

import static org.junit.Assert.*;

import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class PSQLSequenceUtilsTest {
	private static final String URL = "jdbc:postgresql://localhost:5432/evotest";

	// the table of this class is seq_teste
	private static class SeqTeste {
	}

	private static int nextId(Statement stm) throws Exception {
		// RETURNING gives the id that the sequence assigned to the new row.
		ResultSet rs = stm.executeQuery("INSERT INTO seq_teste DEFAULT VALUES RETURNING id");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void sequencesFollowTheRowsInsertedWithExplicitIds() throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "postgres", "postgres"); Statement stm = con.createStatement()) {
			stm.execute("DROP TABLE IF EXISTS seq_teste");
			stm.execute("CREATE TABLE seq_teste (id SERIAL PRIMARY KEY)");
			stm.execute("INSERT INTO seq_teste (id) VALUES (1), (2), (5)");

			PSQLSequenceUtils.fixAllSequencesForClass(SeqTeste.class, con);
			// The highest id is 5, so after the fix the next one is 6.
			assertEquals(6, nextId(stm));

			// through the default connection of the application
			JDBCManager manager = new JDBCManager(URL, "postgres", "postgres", 2, 1, null);
			// fixSequence takes no connection, so the factory is pointed at an executer of this
			// manager first.
			StatementExecuterFactory.initialize(new DBStatementExecuter(manager.getSharedExecuter(this)));
			stm.execute("INSERT INTO seq_teste (id) VALUES (9)");
			PSQLSequenceUtils.fixSequence("seq_teste", "id");
			// After the explicit id 9, the next one is 10.
			assertEquals(10, nextId(stm));
			manager.close();
			stm.execute("DROP TABLE seq_teste");
		}
	}
}
