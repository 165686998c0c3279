package com.renratra.utils.arrays;

/**
 * A table of values addressed by row and column, both counted from 0. Query results come as one
 * of these.
 */
public interface Virtual2DArray
{
	/**
	 * The value at the given row and column, typed as the caller expects it.
	 */
	public <RETURN_TYPE> RETURN_TYPE get(int rowIndex, int columnIndex);

	public void set(int rowIndex, int columnIndex, Object value);

	public int rowCount();

	public int columnCount();

	/**
	 * The length of one row, that is the number of columns.
	 */
	public int rowLength();

	/**
	 * The length of one column, that is the number of rows.
	 */
	public int columnLength();

	/**
	 * All values as an array of rows.
	 */
	public Object[][] getObjects();

	public void deleteRow(int rowIndex);

	/**
	 * Adds a row of nulls at the end.
	 */
	public void appendEmptyRow();
}
