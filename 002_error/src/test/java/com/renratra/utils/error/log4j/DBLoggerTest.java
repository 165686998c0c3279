/*
 * Integration tests of the database logging paths against a PostgreSQL server. Each test connects,
 * builds evo_log from the schema resource and drives one path: ErrorLogger over DBLogger, the
 * EvoDBAppender kit, LoggerSqlHandler's SQL, or DBLogger's main. It then polls evo_log for a row
 * whose log carries this instance's id.
 */
package com.renratra.utils.error.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renratra.module.updater.UpdaterProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.error.provider.EvoLoggerProviderImpl;
import com.renratra.utils.error.utils.GetDatabaseVersion;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.EnumMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

public class DBLoggerTest {

	private static final String URL = "jdbc:postgresql://localhost:5432/evotest";

	/**
	 * A leading space and the nanosecond clock, so "linha" becomes, for example, "linha 123456789"
	 * and rows left by earlier runs do not match.
	 */
	private final String id = " " + System.nanoTime();

	@BeforeClass
	public static void applicationDatabase() throws Exception {
		Singleton.setInstance("DEFAULT_DBMANAGER", new JDBCManager(URL, "postgres", "postgres", 1, 1, null));
		UpdaterProvider.getInstance();
	}

	/**
	 * A connection to the database, with evo_log made from the schema file.
	 */
	private static Connection connect(String url, String password) throws Exception {
		Connection c = DriverManager.getConnection(url, "postgres", password);
		// The whole schema script runs in one execute call; if the resource is missing,
		// getResourceAsStream returns null and this line throws.
		c.createStatement().execute(new String(DBLoggerTest.class.getResourceAsStream("/sql/error_schema.sql").readAllBytes(), StandardCharsets.UTF_8));
		return c;
	}

	private static Map<LoggerProperties, String> properties() {
		Map<LoggerProperties, String> props = new EnumMap<LoggerProperties, String>(LoggerProperties.class);
		props.put(LoggerProperties.URL, URL);
		props.put(LoggerProperties.USERNAME, "postgres");
		props.put(LoggerProperties.PASSWORD, "postgres");
		for (LoggerProperties p : new LoggerProperties[] { LoggerProperties.PROJECT, LoggerProperties.PROJECT_NAME,
				LoggerProperties.PROJECT_VERSION, LoggerProperties.SOFTWARE_NAME, LoggerProperties.SOFTWARE_VERSION }) {
			props.put(p, "teste");
		}
		return props;
	}

	/**
	 * Level, throwable and database version of the evo_log row whose log is like the pattern, waited
	 * for up to 20 seconds.
	 */
	private static String[] waitForRow(Connection c, String log) throws Exception {
		PreparedStatement select = c.prepareStatement("SELECT level, throwable, database_version FROM evo_log WHERE log LIKE ?");
		// The text is a LIKE pattern, so % and _ in it match any text and any single character.
		select.setString(1, log);
		// At most 100 tries 200 ms apart, about 20 seconds, since the row may appear only after
		// the log call has returned.
		for (int i = 0; i < 100; i++) {
			ResultSet r = select.executeQuery();
			if (r.next()) {
				return new String[] { r.getString(1), r.getString(2), r.getString(3) };
			}
			Thread.sleep(200);
		}
		fail("evo_log has no row for " + log);
		return null;
	}

	private static String applicationVersion(Connection c) throws Exception {
		ResultSet r = c.createStatement().executeQuery("SELECT current_version FROM version WHERE module_name = 'APPLICATION'");
		r.next();
		// Read as a double and printed by Double.toString, so a stored 3 becomes "3.0"; the tests
		// compare other values against this text.
		return Double.toString(r.getDouble(1));
	}

	@Test
	public void errorLoggerWritesLinesAndExceptionsThroughDBLogger() throws Exception {
		try (Connection c = connect(URL, "postgres")) {
			ErrorLogger.initializeLogger(new DBLogger(properties()), true, false);
			ErrorLogger.log("linha" + id);
			ErrorLogger.logException(new NumberFormatException("número" + id));
			assertEquals("INFO", waitForRow(c, "linha" + id)[0]);
			// The exception's row starts with its message, a newline and "Stack Trace: ", and the
			// trace names this class; index 2 is database_version.
			assertEquals(applicationVersion(c), waitForRow(c, "Exception Message: número" + id + "\nStack Trace: %DBLoggerTest%")[2]);
		}
	}

	@Test
	public void theAppenderKitStoresALog4jEventWithItsTrace() throws Exception {
		try (Connection c = connect(URL, "postgres")) {
			EvoDBAppender appender = new EvoDBAppender("postgres", "postgres", URL);
			appender.setSqlHandler(new EvoSqlHandlerImpl(properties()));
			appender.setProvider(new EvoLoggerProviderImpl());
			Logger logger = Logger.getLogger("kit");
			logger.addAppender(appender);
			// Logged with a throwable, which row[1] must hold, starting with its class name and
			// message.
			logger.error("erro" + id, new IllegalStateException("estado" + id));
			String[] row = waitForRow(c, "erro" + id);
			assertEquals("ERROR", row[0]);
			assertTrue(row[1].startsWith("java.lang.IllegalStateException: estado" + id));
			appender.close();
		}
	}

	@Test
	public void loggerSqlHandlerGivesTheInsertThatTheJdbcplusAppenderRuns() throws Exception {
		try (Connection c = connect(URL, "postgres")) {
			// A WARN event with no throwable, whose message holds an apostrophe that the returned
			// SQL must carry in a form executeUpdate accepts.
			LoggingEvent event = new LoggingEvent(Logger.class.getName(), Logger.getLogger("jdbcplus"), Level.WARN, "aviso d'" + id, null);
			c.createStatement().executeUpdate(new LoggerSqlHandler(properties()).getStatement(event));
			assertEquals("WARN", waitForRow(c, "aviso d'" + id)[0]);
		}
	}

	@Test
	public void getDatabaseVersionReadsTheVersionTable() throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "postgres", "postgres")) {
			// Compared as text with the value applicationVersion prints, on a connection that does
			// not run the schema.
			assertEquals(applicationVersion(c), new GetDatabaseVersion().getVersion().toString());
		}
	}

	@Test
	public void mainWritesItsTwoEntriesIntoEvoLoggingOnDbExample() throws Exception {
		try (Connection c = connect("jdbc:postgresql://db.example:5436/evo_logging", "<password>")) {
			// Rows left by earlier runs of main are removed first, so the two waits below find
			// only this run's entries.
			c.createStatement().executeUpdate("DELETE FROM evo_log WHERE project = 'evoJDBCAppender'");
			DBLogger.main(new String[0]);
			waitForRow(c, "sdsd");
			waitForRow(c, "Exception Message: For input string: \"s\"%");
		}
	}
}
