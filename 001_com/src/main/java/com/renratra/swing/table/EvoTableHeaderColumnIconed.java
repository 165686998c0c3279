/*
 * Pairs a header's display text with an icon path. toString returns the column name, so anything
 * that shows the header value as text shows the name; the icon path is read separately through
 * getIconPath.
 */
package com.renratra.swing.table;

/**
 * A column header value: the column's name and the class-path path of the icon beside it.
 */
public class EvoTableHeaderColumnIconed {
	private final String columnName;
	private final String iconPath;

	public EvoTableHeaderColumnIconed(String columnName, String iconPath) {
		this.columnName = columnName;
		this.iconPath = iconPath;
	}

	public String getIconPath() {
		return iconPath;
	}

	@Override
	public String toString() {
		return columnName;
	}
}
