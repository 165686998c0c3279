/*
 * Immutable description of one listing column. The public fields are read directly. The adapter,
 * which may be null, is reached through getAdapter and applied by whoever reads the values.
 */
package com.renratra.statistics.provider;

/**
 * A column a listing can show: a column or SQL term of a table, its description for the user,
 * whether it is an aggregate (left out of the grouping) and an optional adapter for its values.
 */
public class TableField {

	public final String tableName;

	public final String fieldName;

	public final String fieldDescription;

	public final boolean isAggregate;

	private final TableFieldAdapterInterface adapter;

	public TableField(String tableName, String fieldName, String fieldDescription, boolean isAggregate, TableFieldAdapterInterface adapter) {
		this.tableName = tableName;
		this.fieldName = fieldName;
		this.fieldDescription = fieldDescription;
		this.isAggregate = isAggregate;
		this.adapter = adapter;
	}

	public TableFieldAdapterInterface getAdapter() {
		return adapter;
	}
}
