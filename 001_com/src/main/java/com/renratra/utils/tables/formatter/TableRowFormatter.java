/*
 * Maps a value of a row to the object the table displays instead.
 */
package com.renratra.utils.tables.formatter;

/**
 * Gives the shown form of the values of a table row.
 */
public interface TableRowFormatter {

	public Object format(Object value);
}
