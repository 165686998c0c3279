/*
 * Chooses the Backend for a connection; every request gets the one shared PostgreSQLBackend.
 */
package com.renratra.utils.sql.backend;

/**
 * Gives the Backend for a database. PostgreSQL is the database of the project, so every JDBC URL
 * gets the PostgreSQL backend.
 */
public class BackendProvider
{
	private static final Backend POSTGRESQL = new PostgreSQLBackend();

	public static Backend getBackend(String jdbcUrl)
	{
		// The URL is not read.
		return POSTGRESQL;
	}

	public static Backend getDefaultBackend()
	{
		return POSTGRESQL;
	}
}
