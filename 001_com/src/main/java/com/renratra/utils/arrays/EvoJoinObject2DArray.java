/*
 * Presents a list of EvoJoinObject rows as a grid: column 0 returns the row object itself, and any
 * column n above 0 returns that row's value for the key cols[n-1]. The row count comes from the
 * list and the column count from cols, and deleteRow removes from the list that was passed in.
 */
package com.renratra.utils.arrays;

import com.renratra.entity.evo.EvoJoinObject;

import java.util.List;

public class EvoJoinObject2DArray implements Virtual2DArray
{
	private final List<EvoJoinObject> rows;
	private final String[] cols;

	public EvoJoinObject2DArray(List<EvoJoinObject> objs, String... cols)
	{
		this.rows = objs;
		this.cols = cols;
	}

	@Override
	public void appendEmptyRow()
	{
	}

	@Override
	public int rowCount()
	{
		return rows.size();
	}

	@Override
	public int columnLength()
	{
		return this.rowCount();
	}

	@Override
	public void deleteRow(int rowIndex)
	{
		rows.remove(rowIndex);
	}

	@Override
	public <RETURN_TYPE> RETURN_TYPE get(int rowIndex, int columnIndex)
	{
		RETURN_TYPE f = null;
		// With cols {"a","b"}, get(r, 2) reads rows.get(r).get("b").
		if (columnIndex == 0)
			f = (RETURN_TYPE) rows.get(rowIndex);
		else
			f = rows.isEmpty() ? null : (RETURN_TYPE) rows.get(rowIndex).get(cols[columnIndex - 1]);
		return f;
	}

	@Override
	public Object[][] getObjects()
	{
		return null;
	}

	@Override
	public int columnCount()
	{
		return this.cols.length;
	}

	@Override
	public int rowLength()
	{
		return this.columnCount();
	}

	@Override
	public void set(int rowIndex, int columnIndex, Object value)
	{
	}
}
