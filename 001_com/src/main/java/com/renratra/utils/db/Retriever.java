/*
 * Callback handed over with a query queued through Executer.executeQuery(query, retriever).
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;

/**
 * Receives the outcome of a query run in the background: either its results or its exception.
 */
public interface Retriever {

	/**
	 * Called with the rows of a query, or with null when the query gives none (updates,
	 * transaction statements, updates skipped in read-only mode).
	 */
	public void setResults(Virtual2DArray results);

	/**
	 * Receives the query's failure, as a DBException, in place of setResults.
	 */
	public void setException(DBException ex);
}
