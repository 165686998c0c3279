/*
 * Maps a cell's value to the object the table displays instead.
 */
package com.renratra.utils.tables.formatter;

/**
 * Gives the shown form of the values of a table column.
 */
public interface TableColumnFormatter {

	public Object format(Object value);
}
