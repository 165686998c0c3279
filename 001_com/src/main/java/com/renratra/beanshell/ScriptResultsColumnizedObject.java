/*
 * Wraps one result row so that a list or dialog shows it by one chosen column, while getValue
 * still reaches every column by index.
 */
package com.renratra.beanshell;

import com.renratra.utils.tables.ColumnizedObject;

/**
 * One row of a script's query result, shown and written as the value of one of its columns.
 */
public class ScriptResultsColumnizedObject implements ColumnizedObject {

	private final Object[] values;
	private final int column;

	/**
	 * @param column The column that stands for the row.
	 */
	public ScriptResultsColumnizedObject(Object[] values, int column) {
		this.values = values;
		this.column = column;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getValue(int col) {
		return (T) values[col];
	}

	@Override
	public String toString() {
		// String.valueOf writes a null value as "null" rather than failing.
		return String.valueOf(values[column]);
	}
}
