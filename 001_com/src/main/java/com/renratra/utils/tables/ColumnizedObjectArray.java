/*
 * Reads table cells straight out of an array, shifting every column index by one when the first
 * slot holds the row's ID.
 */
package com.renratra.utils.tables;

/**
 * A table row over an array of values. With hideFirst the first value is the row's ID and the
 * columns start at the second value; otherwise every value is a column and the row has no ID.
 */
public class ColumnizedObjectArray implements ColumnizedIDObject {
	private final Object[] iValues;
	private final boolean iHideFirst;

	public ColumnizedObjectArray(Object[] values, boolean hideFirst){
		this.iValues=values;
		this.iHideFirst=hideFirst;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getValue(int col){
		// With hideFirst, column 0 reads iValues[1]; an index past the array's end throws
		// ArrayIndexOutOfBoundsException.
		return (T) iValues[iHideFirst ? col+1 : col];
	}

	@Override
	public Integer getID(){
		return iHideFirst ? (Integer) iValues[0] : null;
	}
}
