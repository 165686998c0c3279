package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.date.EvoDate;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedIDObject;
import com.renratra.utils.tables.ColumnizedObjectArray;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs its Select lazily: the first read executes it once, and all later reads reuse that result.
 */
public class EvoQuery implements Iterable<ColumnizedIDObject>
{
	private final Executer executer;
	private final Select query;

	private Virtual2DArray result = null;

	/**
	 * Creates a new query.
	 */
	public EvoQuery(Executer executer, Select query)
	{
		this.executer = executer;
		this.query = query;
	}


	/**
	 * Returns true, if the result of the query has more than 0 rows.
	 * Returns false otherwise. 
	 * 
	 * @return <code>true</code> if <code>getResult().rowCount() > 0</code>, <code>false</code> otherwise
	 * @throws DBException
	 */
	public boolean hasValue() throws DBException
	{
		// Runs the query if it has not run yet.
		if (getResult().rowCount() > 0)
			return true;

		return false;
	}
	
	/**
	 * Returns the first value in the result set.
	 * 
	 * @param <OBJECT> type of the object
	 * @return the value at row 0, column 0 of the result set
	 * @throws DBException
	 */
	public <OBJECT> OBJECT getValue() throws DBException
	{
		if (result == null)
			executeQuery();

		return this.<OBJECT>getValue(0, 0);
	}
	
	/**
	 * Returns a result set as an array of values. 
	 * 
	 * @return the result set as an array of values. 
	 * @throws DBException
	 */
	public Virtual2DArray getResult() throws DBException
	{
		if (result == null)
			executeQuery();
		return result;
	}

	/**
	 * Returns a particular value of the result set.
	 * 
	 * @param <OBJECT> type of the object
	 * @param row the row id in the result set
 	 * @param col the column id in the result set
	 * @return the value at the given row and column
	 * @throws DBException
	 */
	@SuppressWarnings("unchecked")
	public <OBJECT	> OBJECT getValue(int row, int col) throws DBException
	{
		if (result == null)
			executeQuery();

		// The cast is unchecked; a wrong OBJECT type fails only where the caller uses the value.
		return (OBJECT) result.get(row, col);
	}
	
	/**
	 * Returns the specified <code>column</code> of all elements in the result set as list of objects.
	 * 
	 * @param <OBJECT> type of the objects in the list
	 * @param column the index of the specified column
	 * @return a list of elements of the specified column
	 * @throws DBException
	 */
	public <OBJECT> List<OBJECT> getColumn(int column) throws DBException
	{
		List<OBJECT> list = new LinkedList<OBJECT>();
		
		if (result == null)
			executeQuery();
		
		for (int row = 0; row < this.result.rowCount(); row++)
			list.add( this.<OBJECT>getValue( row, column ) );
		
		return list;
	}
	
	/**
	 * Returns a list of {@link ColumnizedObjectArray} containing specified columns of the result set.
	 * 
	 * @param columns indexes of the columns in the result set
	 * @return one entry per row holding the specified columns
	 * @throws DBException
	 */
	public List<ColumnizedObjectArray> getColumns( int... columns ) throws DBException
	{
		return getColumns( false, columns );
	}
	
	/**
	 * Returns a list of {@link ColumnizedObjectArray} containing specified columns of the result set.
	 * 
	 * @param hideFirst specifies if the first oolumn should be hidden or not
	 * @param columns indexes of the columns in the result set
	 * @return one entry per row holding the specified columns
	 * @throws DBException
	 */
	public List<ColumnizedObjectArray> getColumns( boolean hideFirst, int... columns ) throws DBException
	{
		List<ColumnizedObjectArray> list = new LinkedList<ColumnizedObjectArray>();
		
		// No columns gives an empty list without running the query.
		if (columns == null || columns.length <= 0)
			return list;

		if (result == null)
			executeQuery();

		for (int row = 0; row < this.result.rowCount(); row++)
		{
			Object[] rowArray = new Object[ columns.length ];

			for (int col = 0; col < columns.length; col++)
			{
				Object object = getValue( row, columns[ col ] );
				
				// Dates are wrapped in EvoDate, so callers never get a plain Date here.
				if (object instanceof Date)
					object = new EvoDate( (Date) object );
				
				rowArray[ col ] = object;
			}
			
			// One entry per row, e.g. columns {0, 2} over 3 rows gives 3 entries of 2 values each.
			list.add( new ColumnizedObjectArray( rowArray, hideFirst ) );
		}
		
		return list;
	}

	private void executeQuery() throws DBException
	{
		result = executer.executeQuery(query);
	}
	
	public String toString()
	{
		return query == null ? "null" : query.toString();
	}


	private int row = 0;

	/**
	 * A single iterator for the query: its row cursor is reset by each call to iterator(),
	 * so a new loop starts at the first row.
	 */
	private Iterator<ColumnizedIDObject> iterator = new Iterator<ColumnizedIDObject>()
	{

		// Does nothing; rows cannot be removed.
		public void remove()
		{
		}

		public ColumnizedIDObject next()
		{
			ColumnizedIDObject result = null;
			try
			{
				if (EvoQuery.this.result == null)
					executeQuery();

				Object[] colValues = new Object[EvoQuery.this.result.columnCount()];
				for( int c=0; c<EvoQuery.this.result.columnCount(); c++)
					colValues[c] = EvoQuery.this.result.get(row, c);

				// true hides the first column, as with hideFirst in getColumns.
				result = new ColumnizedObjectArray(colValues, true);
				row++;
			}
			catch(Exception e)
			{
				// A failure is logged and thrown on, and the cursor stays on the same row.
				ErrorLogger.logException(e);
				throw new RuntimeException(e);
			}

			return result;
		}

		public boolean hasNext()
		{
			boolean result = false;
			try
			{
				if (EvoQuery.this.result == null)
					executeQuery();

				result = row < EvoQuery.this.result.rowCount();
			}
			catch(Exception e)
			{
				// A failure is logged and thrown on, so it is not taken for the end of the rows.
				ErrorLogger.logException(e);
				throw new RuntimeException(e);
			}

			return result;
		}
	};

	/**
	 * Returns an iterator over the elements in the result set.
	 * 
	 * @return an iterator over the elements in the result set
	 */
	public Iterator<ColumnizedIDObject> iterator()
	{
		row = 0;
		return iterator;
	}

}
