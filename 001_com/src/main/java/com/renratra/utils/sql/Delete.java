package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.strings.UnicodeChecker;

/**
 * Delete creates the SQL phrase DELETE to remove a row from a table.
 *<p>
 * The Delete object's <code>toString()</code> method returns the resuting SQL phrase.
 */
public class Delete
	implements UpdateQuery
{
	private String iStatement = null;
	/**
	 * When set, the whole statement and the WHERE expression are passed through UnicodeChecker.
	 */
	private boolean unicode = false;
	private String iTableName;
	private Expression iWhere;
	private Virtual2DArray res = null;
	private Backend backend = null;
	
	/**
	 * Creates a new Delete object.
	 *
	 * @param tableName the name of the table to remove the row from.
	 * @param whereExpression the expression determining the rows to remove.
	 */
	
	public Delete (final String tableName, final Expression whereExpression)
	{
		iTableName = tableName;
		iWhere = whereExpression;
	}

	
	/**
	 * Creates a new Delete object from a raw SQL string.
	 *
	 * @param deleteQuery the Delete query.
	 */
	
	public Delete (final String deleteQuery)
	{
		// A raw query is returned as given by toString(), ignoring table, expression and backend.
		iStatement = deleteQuery;
	}
	
	public void setUnicode(boolean translate) {
		unicode = translate;
	}
	
	/**
	 * Returns a String represenatation of this Delete object. If this method
	 * is called for the first time, an according SQL statement is built (without
	 * constants). After the first call toString() does not build a statement
	 * upon every call.
	 */
	public String toString()
	{
		// The cache holds untranslated SQL, so the translation runs on every call and follows the
		// current unicode flag.
		if (this.iStatement != null) return toUnicode(this.iStatement);
		if (iTableName==null) return "";
		this.iStatement = "DELETE FROM "+iTableName+" ";
		if (iWhere != null)	{
			// Backend and unicode flag are handed to the expression before it renders; after the
			// first build, changing them no longer reaches the WHERE clause.
			iWhere.setBackend(backend);
			iWhere.setUnicode(unicode);
			String wClause = iWhere.toString();
			// An empty condition adds no WHERE clause and the DELETE covers the whole table.
			if (wClause.length() > 0) this.iStatement += "WHERE "+wClause+" ";
		}
		return toUnicode(this.iStatement);
	}
	
	private String toUnicode(String sql) {
		if (unicode) return UnicodeChecker.parseToUnicode(sql);
		else		 return sql;
	}
	
	public void execute () throws Exception
	{
		res = StatementExecuterFactory.executeUpdateStatementWithCursor(toString(), this);
	}

	@Override
	public void execute(ExecuterProvider provider) throws Exception {
		res = provider.getExecuter().executeQuery(this);
	}

	public Object[][] getObjects()
	{
		// Reads the result stored by the last execute; before that res is null.
		return getCursorObjects().getObjects();
	}
	public Virtual2DArray getCursorObjects()
	{
		return res;
	}

	@Override
	public final String[] getBatch(){ return null; }

	@Override
	public final boolean isBatch(){ return false;	}
	
	@Override
	public void fillParameters(Object pstm) { }
	
	@Override
	public void setBackend(Backend backend) {
		this.backend = backend;
		
	}
}
