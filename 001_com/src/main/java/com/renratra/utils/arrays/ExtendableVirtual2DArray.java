/*
 * Wraps another Virtual2DArray and forwards each read and write to it, so subclasses can override
 * single methods while the rest keep the inner array's behaviour. Most methods check for a null
 * inner array, where counts become -1 and writes are skipped.
 */
package com.renratra.utils.arrays;

import com.renratra.utils.error.ErrorLogger;

public class ExtendableVirtual2DArray implements Virtual2DArray
{

	protected final Virtual2DArray innerArray;

	public ExtendableVirtual2DArray(Virtual2DArray originalData)
	{
		this.innerArray = originalData;
	}

	@Override
	public Object get(int rowIndex, int columnIndex)
	{

		return innerArray.get(rowIndex, columnIndex);
	}

	@Override
	public void set(int rowIndex, int columnIndex, Object value)
	{
		if (innerArray != null)
			innerArray.set(rowIndex,columnIndex,value);
		
	}

	@Override
	public int columnCount()
	{
		if(innerArray!=null)
		return innerArray.columnCount();
		else
			return -1;
	}

	@Override
	public int rowLength()
	{
		return this.columnCount();
	}

	@Override
	public int rowCount()
	{
		if(innerArray!=null)
			return innerArray.rowCount();
			else
				return -1;
	}

	@Override
	public int columnLength()
	{
		return this.rowCount();
	}

	@Override
	public Object[][] getObjects()
	{
		// columnLength is the row count and rowLength the column count, so an inner array of 3
		// rows by 2 columns copies into Object[3][2] through get(i, j).
		Object[][] o = new Object[this.columnLength()][this.rowLength()];
		int i = 0;
		int j = 0;
		try
		{
			for (i = 0; i < this.columnLength(); i++)
				for (j = 0; j < this.rowLength(); j++)
					o[i][j] = this.get(i,j);
		}
		catch (RuntimeException ex)
		{
			// The indices reached show which cell threw before the exception goes on to the
			// caller.
			ErrorLogger.log("getObjects failed at position " + i + "/" + j);
			throw ex;
		}

		return o;
	}

	@Override
	public void deleteRow(int rowIndex)
	{
		if (innerArray!=null)
			innerArray.deleteRow(rowIndex);
	}

	@Override
	public void appendEmptyRow()
	{
		if(innerArray!=null)
			innerArray.appendEmptyRow();
	}

}
