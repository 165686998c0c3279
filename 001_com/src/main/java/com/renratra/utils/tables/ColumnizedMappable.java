/*
 * Adapts a MappableObject to a table row of a single column: column 0 gives its value and any
 * other column gives null.
 */
package com.renratra.utils.tables;

import com.renratra.utils.data.MappableObject;

/**
 * A table row of one column, the text of an id.
 */
public class ColumnizedMappable extends MappableObject implements ColumnizedIDObject {

	public ColumnizedMappable(Integer id, String value) {
		super(id, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getValue(int col) {
		return col == 0 ? (T) getValue() : null;
	}
}
