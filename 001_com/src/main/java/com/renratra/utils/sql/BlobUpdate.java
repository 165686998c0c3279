package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

import java.io.InputStream;

/**
 * An BlobUpdate updates ("sets") column of a row in a table with an InputStream.
 * It is similar to {@link com.renratra.utils.sql.Update Update}, but for BLOB
 * columns it has a more specialized semantic.
 * <p>
 * Unlike Update BlobUpdate does <i>not</i> have a raw SQL mode.
 */
public class BlobUpdate
	implements UpdateQuery
{
	/**
	 * Built once by toString() and then reused.
	 */
	private String iStatement = null;
	private final String iTableName;
	private final String iColumn;
	/**
	 * Only one of iBytes and iInput is set, depending on the constructor used.
	 */
	private final byte[] iBytes;
	private final InputStream iInput;
	private final Expression iWhere;
	private Virtual2DArray res = null;
	private Backend backend = null;
	
	/**
	 * Create a new BlobUpdate object taking the data from a byte array.
	 */
	public BlobUpdate ( final String table, final String col,
											final byte[] bytes, final Expression where )
	{
		iTableName = table;
		iColumn = col;
		iInput = null;
		iBytes = bytes;
		iWhere = where;
	}

	/**
	 * Create a new BlobUpdate object taking the data from an InputStream.
	 */
	public BlobUpdate ( final String table, final String col, final InputStream input,
			 								final Expression where )
	{
		iTableName = table;
		iColumn = col;
		iInput = input;
		iBytes = null;
		iWhere = where;
	}
	/**
	 * Called by StatementExecuter to fill in the parameters of a PreparedStatement.
	 *
	 * @param pstm the Statement.
	 */
	public void fillParameters(Object pstm){
	}
	
	/**
	 * Executes this BlobUpdate object. This method is not yet implemented and will
	 * throw an exception.
	 */
	public void execute () throws Exception
	{
		throw new Exception("BlobUpdate.execute() not implemented");
	}

	@Override
	public void execute(ExecuterProvider provider) throws Exception {
		provider.getExecuter().executeQuery(this);
	}

	public String[] getBatch()
	{
		// Never batched: always an empty array, matching isBatch() returning false.
		return new String[0];
	}

	public Virtual2DArray getCursorObjects()
	{
		return res;
	}
	
	public Object[][] getObjects()
	{
		// Null until a result has been stored in res.
		Virtual2DArray r = getCursorObjects();
		if (r == null)
			return null;
		else
			return r.getObjects();
	}
	
	public boolean isBatch()
	{
		return false;
	}

	/**
	 * Returns a String represenatation of this BlobUpdate object. If this method
	 * is called for the first time, an according SQL statement is built (without
	 * constants). After the first call toString() does not build a statement
	 * upon every call.
	 */
	public String toString()
	{
		// The cached statement is returned as is, so a backend set after the first call has no
		// effect.
		if (this.iStatement != null)
			return this.iStatement;
		// Without a WHERE expression no statement is built and the result is empty, not cached, so
		// each call checks again.
		if (iTableName==null || iColumn==null || iWhere==null)
			return "";
		this.iStatement = "UPDATE "+iTableName+" SET ";
		// The value goes in as a single parameter placeholder, filled from the bytes or the
		// stream.
		this.iStatement += iColumn+" = ? ";
		iWhere.setBackend(backend);
		String wClause = iWhere.toString();
		// If the condition renders empty, the UPDATE gets no WHERE clause.
		if (wClause.length() > 0)
			this.iStatement += "WHERE "+wClause+" ";
		return this.iStatement;
	}
	
	/**
	 * Returns the bytes as passed to the constructor or <code>null</code>, if the
	 * constructor with the InputStream parameter as been used.
	 */
	public byte[] getBytes()
	{
		return iBytes;
	}

	/**
	 * Returns the InputStream as passed to the constructor or <code>null</code>,
	 * if the constructor with the byte array as been used.
	 */
	public InputStream getInputStream()
	{
		return iInput;
	}
	
	
	@Override
	public void setBackend(Backend backend) {
		this.backend = backend;
		
	}

}
