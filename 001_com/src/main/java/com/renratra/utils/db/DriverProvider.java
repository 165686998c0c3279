/*
 * Maps a JDBC URL to its database type and loads a driver for it, first by known class names, then
 * by any driver already registered.
 */
package com.renratra.utils.db;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Knows the JDBC driver of each kind of database, found from the URL.
 */
public class DriverProvider {

	// database type -> driver classes, newest first
	private static final Map<String, String[]> DRIVERS = new HashMap<String, String[]>();

	static {
		DRIVERS.put("postgresql", new String[] { "org.postgresql.Driver" });
		DRIVERS.put("oracle", new String[] { "oracle.jdbc.OracleDriver", "oracle.jdbc.driver.OracleDriver" });
		DRIVERS.put("hsqldb", new String[] { "org.hsqldb.jdbc.JDBCDriver", "org.hsqldb.jdbcDriver" });
		DRIVERS.put("sqlserver", new String[] { "com.microsoft.sqlserver.jdbc.SQLServerDriver" });
	}

	/**
	 * The database type of a URL of the form jdbc:subprotocol:subname, that is its subprotocol:
	 * "postgresql", "oracle", "hsqldb", "sqlserver"... An URL of another form gives "".
	 */
	public static String getDatabaseTypeFromUrl(String url) {
		String[] parts = url.split(":");
		if (parts.length < 2 || !"jdbc".equalsIgnoreCase(parts[0])) {
			return "";
		}
		return parts[1].toLowerCase();
	}

	/**
	 * Loads the driver for the URL.
	 *
	 * @return true if a driver for the URL is available
	 */
	public static boolean loadDriverForURL(String url) {
		String[] classes = DRIVERS.get(getDatabaseTypeFromUrl(url));
		if (classes != null) {
			for (String driver : classes) {
				try {
					// Loading the class runs its static initializer, which registers the driver
					// with DriverManager; the first name found wins.
					Class.forName(driver);
					return true;
				} catch (ClassNotFoundException ex) {
					// try the next name
				}
			}
		}

		// drivers registered by themselves (JDBC 4 service loading)
		try {
			// Also reached for unknown types, where DRIVERS.get returns null, and when no listed
			// class is present; getDriver throws SQLException if no driver accepts the URL.
			return DriverManager.getDriver(url) != null;
		} catch (SQLException ex) {
			return false;
		}
	}
}
