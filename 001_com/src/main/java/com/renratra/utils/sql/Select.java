/*
 * Builds a SELECT from tables, fields and a condition, or carries raw SQL, and runs it through the
 * default factory or a provider's executer. The backend set by setBackend reaches the condition in
 * clause just before it renders, so functions in the WHERE come out for that database; Select2
 * reuses join and clause for its other parts.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.backend.Backend;

/**
 * Select creates the SQL phrase SELECT fields FROM tables WHERE condition. The executer runs its
 * text as it stands, so the values of the condition are written into it as quoted literals.
 */
public class Select
	implements SQLQuery
{
	/**
	 * When not null it wins: toString returns it and the other fields are unused.
	 */
	private final String rawStatement;
	protected final String[] tables;
	protected final String[] fields;
	protected final Expression where;
	protected Backend backend = null;
	private Virtual2DArray res = null;

	/**
	 * Creates a Select that runs the given SQL as it is.
	 */
	public Select(final String selectQuery)
	{
		// Raw form: tables, fields and where stay null, and the backend has no effect on the text.
		rawStatement = selectQuery;
		tables = null;
		fields = null;
		where = null;
	}

	public Select(final String[] tables, final String[] fields, final Expression where)
	{
		rawStatement = null;
		this.tables = tables;
		this.fields = fields;
		this.where = where;
	}

	public String toString()
	{
		if (rawStatement != null) return rawStatement;
		// E.g. tables {users}, fields {id, name} and name = 'a' give SELECT id, name FROM users
		// WHERE name = 'a'.
		return "SELECT " + join(fields) + " FROM " + join(tables) + clause(" WHERE ", where);
	}

	/**
	 * The items separated by ", ".
	 */
	protected static String join(String[] items)
	{
		// String.join throws on a null array, so tables and fields must be set in the built form.
		return String.join(", ", items);
	}

	/**
	 * keyword and the condition rendered for this backend, or "" when there is no condition.
	 */
	protected String clause(String keyword, Expression condition)
	{
		if (condition == null) return "";
		// The backend must reach the condition before toString so function operands render for it;
		// with a null backend SQLFunction falls back to the default.
		condition.setBackend(backend);
		String text = condition.toString();
		// An empty condition adds nothing, so a keyword is never left without text.
		return text.length() > 0 ? keyword + text : "";
	}

	public void execute() throws Exception
	{
		res = StatementExecuterFactory.executeSelectStatementWithCursor(toString(), this);
	}

	@Override
	public void execute(ExecuterProvider provider) throws Exception
	{
		res = provider.getExecuter().executeQuery(this);
	}

	public Object[][] getObjects()
	{
		// Valid only after execute, which sets res.
		return res.getObjects();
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
