/*
 * Runs SQL for its owner in two ways: executeQuery(query) blocks and returns the outcome, while
 * executeQuery(query, retriever) returns at once and reports later.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.SQLQuery;

/**
 * Runs queries on the connection that a DBManager gave it.
 */
public interface Executer {

	/**
	 * Runs the query and waits for it.
	 *
	 * @return the rows (a select), the generated keys (an insert) or null
	 */
	public Virtual2DArray executeQuery(SQLQuery query) throws DBException;

	/**
	 * Queues the query and returns at once; the outcome goes to the retriever, which may be null.
	 */
	public void executeQuery(SQLQuery query, Retriever retriever) throws DBException;

	public void close();
}
