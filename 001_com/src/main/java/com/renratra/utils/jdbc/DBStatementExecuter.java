/*
 * An adapter that forwards execution to the single Executer given at construction. Both methods
 * pass the SQLQuery on and return what the executer returns.
 */
package com.renratra.utils.jdbc;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.SQLQuery;

/**
 * Runs the statements of StatementExecuterFactory through an Executer of a DBManager.
 */
public class DBStatementExecuter {

	/**
	 * Never replaced, so every call goes to this executer.
	 */
	private final Executer executer;

	public DBStatementExecuter(Executer executer) {
		this.executer = executer;
	}

	/**
	 * @param sql   the query's SQL text
	 * @param query the query; the executer renders it for its own database, so this is what runs
	 * @return the rows
	 */
	public Virtual2DArray executeSelectStatementWithCursor(String sql, SQLQuery query) throws DBException {
		// The sql string is not passed on; only the SQLQuery decides what runs.
		return executer.executeQuery(query);
	}

	/**
	 * @param sql   the statement's SQL text
	 * @param query the statement; the executer renders it for its own database and fills its
	 *              parameters, so this is what runs
	 * @return the generated keys of an insert, or null
	 */
	public Virtual2DArray executeUpdateStatementWithCursor(String sql, SQLQuery query) throws DBException {
		return executer.executeQuery(query);
	}
}
