package com.renratra.utils.arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * A Virtual2DArray kept in memory, one Object[] per row. The row arrays given to the constructor
 * are kept by reference.
 */
public class Object2DArray implements Virtual2DArray
{
	protected final List<Object[]> rows = new ArrayList<Object[]>();
	protected int columns;

	/**
	 * @param data the rows; the first row gives the number of columns.
	 */
	public Object2DArray(Object[][] data)
	{
		for (Object[] row : data)
			rows.add(row);
		columns = (data.length > 0) ? data[0].length : 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <RETURN_TYPE> RETURN_TYPE get(int rowIndex, int columnIndex)
	{
		return (RETURN_TYPE) rows.get(rowIndex)[columnIndex];
	}

	@Override
	public void set(int rowIndex, int columnIndex, Object value)
	{
		rows.get(rowIndex)[columnIndex] = value;
	}

	@Override
	public int rowCount()
	{
		return rows.size();
	}

	@Override
	public int columnCount()
	{
		return columns;
	}

	@Override
	public int rowLength()
	{
		return this.columnCount();
	}

	@Override
	public int columnLength()
	{
		return this.rowCount();
	}

	@Override
	public Object[][] getObjects()
	{
		return rows.toArray(new Object[rows.size()][]);
	}

	@Override
	public void deleteRow(int rowIndex)
	{
		rows.remove(rowIndex);
	}

	@Override
	public void appendEmptyRow()
	{
		rows.add(new Object[columns]);
	}
}
