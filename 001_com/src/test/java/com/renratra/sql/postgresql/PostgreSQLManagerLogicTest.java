/*
 * Tests database backup and restore. The first test backs up evotest with PostgreSQLManagerLogic.
 * It restores the plain script and then the zip into a freshly created evotest_restauro database,
 * checking a marker row each time. The second test writes a zip holding a short script and
 * restores it into database teste with ManagerLogic. query is the shared helper for both setup and
 * checks.
 */
package com.renratra.sql.postgresql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.db.DbConnectionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class PostgreSQLManagerLogicTest {

	private static final String URL = "jdbc:postgresql://localhost:5432/";

	/**
	 * Runs every statement except the last for effect, then returns the first column of the last
	 * query's first row, or null when there is no row. Callers pass SELECT 1 last when they only
	 * need the other statements run.
	 */
	private static Object query(String db, String... sql) throws Exception {
		Connection c = DriverManager.getConnection(URL + db, "postgres", "postgres");
		try {
			Statement st = c.createStatement();
			for (int n = 0; n < sql.length - 1; n++) {
				st.execute(sql[n]);
			}
			ResultSet rs = st.executeQuery(sql[sql.length - 1]);
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			// The connection is closed on every path, and its statement and result set close with
			// it.
			c.close();
		}
	}

	@Test
	public void backsUpAndRestoresThroughATemporaryDatabase() throws Exception {
		query("evotest", "DROP TABLE IF EXISTS manager_teste", "CREATE TABLE manager_teste (n integer)",
				"INSERT INTO manager_teste VALUES (42)", "SELECT 1");
		// Dropping and creating the target database runs from the postgres database, since a
		// database cannot be dropped while connected to it.
		query("postgres", "DROP DATABASE IF EXISTS evotest_restauro", "CREATE DATABASE evotest_restauro", "SELECT 1");
		File dir = Files.createTempDirectory("backup").toFile();
		PostgreSQLManagerLogic logic = PostgreSQLManagerLogic.getInstance();
		assertTrue(logic.backup("localhost", "5432", "evotest", dir.getPath(), "postgres", "postgres"));
		assertTrue(new File(dir, "evotest.sql.zip").exists());
		// The first restore reads the plain evotest.sql script from the backup folder.
		logic.restore("localhost", "5432", "evotest_restauro", new File(dir, "evotest.sql").getPath(), "postgres", "postgres", true);
		assertEquals(42, query("evotest_restauro", "SELECT n FROM manager_teste"));
		// the zip that backup writes holds evotest.sql, which restore unzips into the home folder
		query("evotest_restauro", "UPDATE manager_teste SET n = 0", "SELECT 1");
		logic.restore("localhost", "5432", "evotest_restauro", new File(dir, "evotest.sql.zip").getPath(), "postgres", "postgres", true);
		assertEquals(42, query("evotest_restauro", "SELECT n FROM manager_teste"));
		// Removes the script that the zip restore unpacked into the home folder, then drops the
		// test database.
		new File(System.getProperty("user.home"), "evotest.sql").delete();
		query("postgres", "DROP DATABASE evotest_restauro", "SELECT 1");
	}

	@Test
	public void managerLogicFeedsAZippedScriptToPsql() throws Exception {
		// database "teste" trusts postgres on loopback, as psql -w sends no password
		File zip = File.createTempFile("restauro", ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("teste.sql"));
		// The script drops and recreates the table, so the restore works whether or not an earlier
		// run left the table behind.
		out.write("DROP TABLE IF EXISTS manager_teste; CREATE TABLE manager_teste AS SELECT 7 AS n;".getBytes("UTF-8"));
		out.close();
		new ManagerLogic(new DbConnectionBean(URL + "teste", "postgres", "", "127.0.0.1", "teste", null, null)).restore(zip);
		assertEquals(7, query("teste", "SELECT n FROM manager_teste"));
	}
}
