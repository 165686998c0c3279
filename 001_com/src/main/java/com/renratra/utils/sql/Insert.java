/*
 * Builds and runs an INSERT. For one row toString gives a text with a "?" per assignment and
 * fillParameters binds the values in the same order; when a value is an Object[], isBatch turns
 * true and getBatch writes one INSERT per row with literals instead. The result of either execute
 * is kept in res for getObjects and getCursorObjects.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.backend.Backend;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Insert creates the SQL phrase INSERT INTO table (columns) VALUES (?, ...); fillParameters gives
 * the values to the PreparedStatement.
 * <p>
 * When an assignment holds an Object[], one row is inserted per element (element n of every
 * array, the plain values repeated), as a batch of INSERTs. The executer runs a batch as texts,
 * so those are written with the values as quoted, escaped literals.
 */
public class Insert
	implements UpdateQuery
{
	private final String tableName;
	private final Assignment[] assignments;
	/**
	 * Set by execute; null until then.
	 */
	private Virtual2DArray res = null;

	public Insert(final String tableName, final Assignment[] assignments)
	{
		this.tableName = tableName;
		this.assignments = assignments;
	}

	public String toString()
	{
		// A row of defaults when no column is given.
		if (assignments.length == 0) return "INSERT INTO " + tableName + " DEFAULT VALUES";
		// -1 asks getRow for the parameter form.
		return getRow(-1);
	}

	/**
	 * The INSERT of one row: row n takes element n of the array values as literals, -1 gives a
	 * parameter for each value.
	 */
	private String getRow(int row)
	{
		String columns = "";
		String values = "";
		for (int n = 0; n < assignments.length; n++) {
			Object value = assignments[n].getValue();
			// Only array values are indexed and plain ones repeat in every row, so every array
			// needs at least as many elements as the first one found.
			if (row >= 0 && value instanceof Object[]) value = ((Object[]) value)[row];
			columns += (n > 0 ? ", " : "") + assignments[n].getField().getName();
			// For row < 0 a "?", otherwise a literal without Unicode escaping, e.g. INSERT INTO t
			// (a, b) VALUES (1, 'x').
			values += (n > 0 ? ", " : "") + (row < 0 ? "?" : Expression.literal(value, false));
		}
		return "INSERT INTO " + tableName + " (" + columns + ") VALUES (" + values + ")";
	}

	@Override
	public void fillParameters(Object pstm) throws SQLException
	{
		Assignment.setParameters(assignments, (PreparedStatement) pstm);
	}

	@Override
	public boolean isBatch()
	{
		for (Assignment a : assignments) {
			// One array value is enough to make the whole statement a batch.
			if (a.getValue() instanceof Object[]) return true;
		}
		return false;
	}

	/**
	 * One INSERT per element of the arrays; the row count is the length of the first array, e.g.
	 * {role_id=1, permission_id={4, 5}} gives two INSERTs. An empty array gives none.
	 */
	@Override
	public String[] getBatch()
	{
		// The row count comes from the first array value found; arrays later in the list are not
		// measured.
		int rows = 0;
		for (Assignment a : assignments) {
			if (a.getValue() instanceof Object[]) {
				rows = ((Object[]) a.getValue()).length;
				break;
			}
		}
		// rows stays 0 when no value is an array, so the batch is then empty.
		String[] batch = new String[rows];
		for (int row = 0; row < rows; row++) {
			batch[row] = getRow(row);
		}
		return batch;
	}

	public void execute() throws Exception
	{
		res = StatementExecuterFactory.executeUpdateStatementWithCursor(toString(), this);
	}

	@Override
	public void execute(ExecuterProvider provider) throws Exception
	{
		// The provider's executer gets the whole object and chooses, by isBatch, between the batch
		// texts and the prepared statement.
		res = provider.getExecuter().executeQuery(this);
	}

	public Object[][] getObjects()
	{
		// Valid only after an execute has set res.
		return getCursorObjects().getObjects();
	}

	public Virtual2DArray getCursorObjects()
	{
		return res;
	}

	@Override
	public void setBackend(Backend backend)
	{
		// The phrase is the same for every backend.
	}
}
