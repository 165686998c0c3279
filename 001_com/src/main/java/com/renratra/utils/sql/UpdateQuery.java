/*
 * Extends SQLQuery for statements that change data with the two ways an executer can run them.
 */
package com.renratra.utils.sql;

import java.sql.SQLException;

/**
 * A statement that changes data. The executer runs it as a PreparedStatement from toString() and
 * lets it fill in its own parameters, or, when isBatch() is true, runs the texts of getBatch() as
 * one batch.
 */
public interface UpdateQuery
	extends SQLQuery
{
	/**
	 * When true the executer runs getBatch and binds no parameters.
	 */
	public boolean isBatch();

	/**
	 * Complete SQL texts, one statement each, with their values written in.
	 */
	public String[] getBatch();

	/**
	 * Fills the parameters ("?") of the statement's text.
	 *
	 * @param pstm the java.sql.PreparedStatement made from toString().
	 */
	public void fillParameters(Object pstm) throws SQLException;
}
