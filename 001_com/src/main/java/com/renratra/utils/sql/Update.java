/*
 * Builds and runs an UPDATE, or runs a statement given as text. toString writes "column = ?" per
 * assignment and renders the condition with the backend set last; fillParameters then binds the
 * values in the same order, since both come from the one assignments array. An Update is never a
 * batch.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.backend.Backend;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Update creates the SQL phrase UPDATE table SET column = ?, ... WHERE condition; the new values
 * are filled in as parameters of the PreparedStatement, the condition is rendered in the text.
 * <p>
 * Built from a raw SQL string it runs that string as given, so any statement that returns no rows
 * (DDL, SET, a written-out INSERT) can be sent as an Update.
 */
public class Update
	implements UpdateQuery
{
	private final String rawStatement;
	private final String tableName;
	private final Assignment[] assignments;
	private final Expression where;
	private Virtual2DArray res = null;
	private Backend backend = null;

	public Update(final String updateQuery)
	{
		rawStatement = updateQuery;
		tableName = null;
		// An empty array lets fillParameters run on a raw statement, binding nothing.
		assignments = new Assignment[0];
		where = null;
	}

	public Update(final String tableName, final Assignment[] assignments, final Expression where)
	{
		rawStatement = null;
		this.tableName = tableName;
		this.assignments = assignments;
		this.where = where;
	}

	public String toString()
	{
		if (rawStatement != null) return rawStatement;
		String sql = "UPDATE " + tableName + " SET ";
		for (int n = 0; n < assignments.length; n++) {
			// Bare column names only: {name='x', age=3} on t gives UPDATE t SET name = ?, age = ?.
			sql += (n > 0 ? ", " : "") + assignments[n].getField().getName() + " = ?";
		}
		// A null where gives no WHERE clause either, and the UPDATE reaches every row.
		if (where != null) {
			where.setBackend(backend);
			String wClause = where.toString();
			// An empty condition adds no WHERE clause and the UPDATE covers the whole table.
			if (wClause.length() > 0) sql += " WHERE " + wClause;
		}
		return sql;
	}

	@Override
	public void fillParameters(Object pstm) throws SQLException
	{
		// Binds the values in SET order; the condition's values are already literals in the text
		// and take no parameter.
		Assignment.setParameters(assignments, (PreparedStatement) pstm);
	}

	@Override
	public boolean isBatch()
	{
		return false;
	}

	@Override
	public String[] getBatch()
	{
		// Read only when isBatch is true, which it never is here.
		return null;
	}

	public void execute() throws Exception
	{
		res = StatementExecuterFactory.executeUpdateStatementWithCursor(toString(), this);
	}

	@Override
	public void execute(ExecuterProvider provider) throws Exception
	{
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
		this.backend = backend;
	}
}
