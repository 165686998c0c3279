package com.renratra.utils.tables.formatter;

/**
 * Special keys and values of the cell formatters' mappings.
 */
public interface TableCellsFormatterConstants {
	/** Key matching any value that has no mapping of its own. */
	public static final Object IN_WILD = new Object();
	/** Output standing for the value itself. */
	public static final Object OUT_WILD = new Object();
	/** Key of a null value. */
	public static final Object IN_NULL = new Object();
}
