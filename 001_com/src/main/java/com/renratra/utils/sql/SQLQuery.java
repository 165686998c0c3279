/*
 * Common contract of Select, Insert and Update: text from toString, execution on the default or a
 * given connection, and access to the result the last execution kept.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

/**
 * An SQL statement. Its toString() gives the SQL text for the backend set last; the executers
 * set the backend of their connection before they run it.
 */
public interface SQLQuery
{
	/**
	 * Runs the statement on the default connection (StatementExecuterFactory) and keeps the
	 * result.
	 */
	public void execute() throws Exception;

	/**
	 * Runs the statement on the provider's executer and keeps the result.
	 */
	public void execute(ExecuterProvider provider) throws Exception;

	/**
	 * Implementations hand it to their conditions when they render; Insert ignores it.
	 */
	public void setBackend(Backend backend);

	/**
	 * The rows of the last result.
	 */
	public Object[][] getObjects();

	/**
	 * The kept result; getObjects reads its rows. In the implementations shown it is null before
	 * any execute.
	 */
	public Virtual2DArray getCursorObjects();
}
