/*
 * Builds a SELECT of one column from a table with an optional WHERE clause, runs it through a
 * provider's executer and exposes the first column of each result row. Set the backend before the
 * first toString(), because the built text is cached and the where expression receives the backend
 * only at that point.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

public class BlobSelect
	implements SQLQuery
{
	private Virtual2DArray res = null;
	private String tableName;
	private String fieldName;
	private Expression whereExpression;
	private String statement = null;
	private Backend backend = null;
	
	public BlobSelect ( final String tableName, final String fieldName,
								final Expression whereExpression )
	{
		this.tableName = tableName;
		this.fieldName = fieldName;
		this.whereExpression = whereExpression;
	}
	
	/**
	 * Executes this BlobSelect object. This method is not yet implemented and will
	 * throw an exception.
	 */
	public void execute () throws Exception
	{
		throw new Exception("BlobUpdate.execute() not implemented");
	}

	@Override
	public void execute(ExecuterProvider provider) throws Exception {
		res = provider.getExecuter().executeQuery(this);
	}

	public Virtual2DArray getCursorObjects()
	{
		return new Object2DArray(getObjects());
	}
	
	public Object[][] getObjects()
	{
		// Needs execute(provider) to have run first, and each row keeps only column 0.
		Object[][] objects = new Object[res.rowCount()][1];
		for (int n = 0; n < res.rowCount(); n++) {
			objects[n][0] = res.get(n,0);
		}
		return objects;
	}
	
	public String toString()
	{
		if (this.statement != null)
			return this.statement;
		// A missing or empty table or column name yields empty text, and nothing is cached.
		if (tableName == null || tableName.length() == 0
				|| fieldName == null || fieldName.length() == 0)
			return "";
		this.statement = "SELECT "+fieldName+" FROM "+tableName+" ";
		if (whereExpression != null) {
			whereExpression.setBackend(backend);
			String wClause = whereExpression.toString();
			// Empty where text adds no WHERE clause, so every row is selected.
			if (!wClause.isEmpty()) {
				this.statement += "WHERE "+wClause+" ";
			}
		}
		return this.statement;
	}

	@Override
	public void setBackend(Backend backend) {
		this.backend = backend;
		
	}

}
