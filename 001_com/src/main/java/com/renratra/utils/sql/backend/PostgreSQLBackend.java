/*
 * PostgreSQL's answers to Backend: no init statements or pool set-up, scroll-insensitive result
 * sets, connection checks through the JDBC driver, BEGIN for transactions and standard constraint
 * syntax. BackendProvider shares one instance everywhere, and it keeps no state per connection.
 */
package com.renratra.utils.sql.backend;

import com.renratra.utils.sql.function.SQLFunction;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * PostgreSQL.
 */
public class PostgreSQLBackend implements Backend
{
	/**
	 * Seconds to wait for the connection check.
	 */
	private static final int VALID_TIMEOUT = 10;

	@Override
	public String[] getInitQuery()
	{
		// A new empty array each call, so nothing extra runs on a new connection.
		return new String[0];
	}

	@Override
	public void config(Connection con)
	{
		// Nothing to set up: the connection's defaults are used.
	}

	@Override
	public int getScrollType()
	{
		// Results can be moved through both ways, and changes made after the query do not show in
		// them.
		return ResultSet.TYPE_SCROLL_INSENSITIVE;
	}

	@Override
	public boolean isValid(Connection con) throws SQLException
	{
		// Connection.isValid waits at most VALID_TIMEOUT seconds and returns false when the time
		// runs out.
		return con.isValid(VALID_TIMEOUT);
	}

	@Override
	public boolean supportsReturnGeneratedKeys()
	{
		return true;
	}

	@Override
	public String getBegin()
	{
		return "BEGIN";
	}

	@Override
	public String getDDLConstraintDefinitionPrefix()
	{
		return "CONSTRAINT";
	}

	@Override
	public String getDDLForeignKeyConstraint(List<String> fieldNames, String foreignTableName, List<String> foreignFieldNames)
	{
		// E.g. [a, b], parent, [x, y] give FOREIGN KEY (a, b) REFERENCES parent (x, y).
		return "FOREIGN KEY (" + String.join(", ", fieldNames) + ") REFERENCES " + foreignTableName
				+ " (" + String.join(", ", foreignFieldNames) + ")";
	}

	@Override
	public String getDDLPrimaryKeyConstraint(List<String> fieldNames)
	{
		return "PRIMARY KEY (" + String.join(", ", fieldNames) + ")";
	}

	@Override
	public String getDDLUniqueConstraint(List<String> fieldNames)
	{
		return "UNIQUE (" + String.join(", ", fieldNames) + ")";
	}

	/**
	 * Functions live in the search path, so they need no prefix.
	 */
	@Override
	public String getUserFunctionPrefix()
	{
		return "";
	}

	@Override
	public String getUserFunctionName(SQLFunction function)
	{
		// The name is used as created, so SQLPlain renders as PLAIN(...).
		return function.getName();
	}
}
