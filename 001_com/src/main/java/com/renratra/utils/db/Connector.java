/*
 * Opens a connection through DriverManager, which needs a registered driver that accepts the URL
 * and otherwise throws SQLException.
 */
package com.renratra.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Abre uma ligação JDBC simples, fora do pool do JDBCManager.
 */
public class Connector {

	public static Connection getConnection(String url, String user, String password) throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}
}
