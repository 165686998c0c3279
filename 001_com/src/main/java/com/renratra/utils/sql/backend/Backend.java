/*
 * Per-database knowledge shared by the SQL phrases and the executers: connection set-up and
 * checks, transaction start, DDL constraint text and function naming. SQLFunction asks it how to
 * spell a function when a phrase renders, and BackendProvider chooses the implementation.
 */
package com.renratra.utils.sql.backend;

import com.renratra.utils.sql.function.SQLFunction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * What the SQL phrases and the executers need to know about one kind of database.
 */
public interface Backend
{
	/**
	 * Statements run on every new connection before any other.
	 */
	public String[] getInitQuery();

	/**
	 * Set-up done once per connection pool, on its first connection.
	 */
	public void config(Connection con);

	/**
	 * The result set type (java.sql.ResultSet.TYPE_...) of the executers' statements.
	 */
	public int getScrollType();

	/**
	 * Whether the connection can still be used; PostgreSQLBackend waits up to ten seconds for the
	 * answer.
	 */
	public boolean isValid(Connection con) throws SQLException;

	/**
	 * Whether statements may ask the driver for the keys an INSERT generated.
	 */
	public boolean supportsReturnGeneratedKeys();

	/**
	 * The phrase that starts a transaction.
	 */
	public String getBegin();

	/**
	 * The keyword before a constraint's name in a table definition.
	 */
	public String getDDLConstraintDefinitionPrefix();

	/**
	 * Constraint body for a table definition, the columns paired by position with the foreign
	 * ones.
	 */
	public String getDDLForeignKeyConstraint(List<String> fieldNames, String foreignTableName, List<String> foreignFieldNames);

	/**
	 * The body of the constraint, without its name.
	 */
	public String getDDLPrimaryKeyConstraint(List<String> fieldNames);

	public String getDDLUniqueConstraint(List<String> fieldNames);

	/**
	 * What goes before the name of a function defined in the database.
	 */
	public String getUserFunctionPrefix();

	/**
	 * The name of the function as this database spells it.
	 */
	public String getUserFunctionName(SQLFunction function);
}
