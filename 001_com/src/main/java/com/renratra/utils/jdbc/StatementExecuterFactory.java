/*
 * A static holder of one DBStatementExecuter. Both execute methods fetch it through getExecuter
 * and delegate to it, so initialize must run before the first statement.
 */
package com.renratra.utils.jdbc;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.sql.SQLQuery;

/**
 * The default connection of the application: SQLQuery.execute() without an executer runs here.
 * The start-up code installs it with initialize.
 */
public class StatementExecuterFactory {

	private static DBStatementExecuter executer = null;

	/**
	 * Installs the statement executer; a later call replaces it.
	 */
	public static void initialize(DBStatementExecuter statementExecuter) {
		executer = statementExecuter;
	}

	public static Virtual2DArray executeSelectStatementWithCursor(String sql, SQLQuery query) throws DBException {
		return getExecuter().executeSelectStatementWithCursor(sql, query);
	}

	public static Virtual2DArray executeUpdateStatementWithCursor(String sql, SQLQuery query) throws DBException {
		return getExecuter().executeUpdateStatementWithCursor(sql, query);
	}

	private static DBStatementExecuter getExecuter() throws DBException {
		// The field is read once into a local, so the null check and the call use the same
		// executer even if initialize runs in between.
		DBStatementExecuter current = executer;
		if (current == null) {
			// A missing executer becomes a DBException, which callers already declare, instead of
			// a NullPointerException.
			throw new DBException("No default connection: StatementExecuterFactory was not initialized.");
		}
		return current;
	}
}
