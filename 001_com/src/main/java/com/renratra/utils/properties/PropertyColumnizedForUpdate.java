/*
 * Wraps one property name and value as a two-column table row, with column 0 for the name and
 * column 1 for the value, and reports which columns the table may edit.
 */
package com.renratra.utils.properties;

import com.renratra.utils.tables.ColumnizedObjectForUpdate;

public class PropertyColumnizedForUpdate implements ColumnizedObjectForUpdate{

	private static final int[]	UPDATEABLE_COLUMNS	= {0,1};
	private static final int[]	UPDATEABLE_VALUE_COLUMN	= {1};
	
	private    String property;
	private    String value;
	
	private boolean editPropertyName = true;
	
	
	public PropertyColumnizedForUpdate(
		final   String property,
		final   String value,
		boolean editPropertyName
	) {
		setProperty(property);
		setValue(value);
		this.editPropertyName = editPropertyName;
	}

	/**
	 * Stores each value as its toString text, and null stays null. Columns other than 0 and 1 are
	 * ignored here, and getValue returns null for them.
	 */
	public void setValueAt(final Object value, final int col) {
		switch (col) {
			case 0 :
				setProperty(value == null ? null : value.toString());
				break;
			case 1 :
				setValue(value == null ? null : value.toString());
				break;
		}
	}
	public Object getValue(final int col) {
		switch (col) {
			case 0 :
				return getProperty();
			case 1 :
				return getValue();
		}
		return null;
	}
	/**
	 * Returns one of two shared static arrays, so callers must not modify it. When names are
	 * locked, only column 1 is editable.
	 */
	public int[] getUpdateableColumns() {
		int[] result = PropertyColumnizedForUpdate.UPDATEABLE_COLUMNS;
		if(!this.editPropertyName){
			result = PropertyColumnizedForUpdate.UPDATEABLE_VALUE_COLUMN;
		}
		return result;
	}
	
	public String getProperty() {
		return this.property;
	}
	public void setProperty(final String s) {
		this.property = s;
	}
	public String getValue() {
		return this.value;
	}
	public void setValue(final String s) {
		this.value = s;
	}
}
