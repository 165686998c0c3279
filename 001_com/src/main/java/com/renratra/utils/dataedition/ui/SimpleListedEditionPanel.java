/*
 * Lists objects of getListClass() in a SimpleTableWrapper whose columns are the getColumns()
 * names. The subclass decides which field fills each column and how the list is sorted.
 */
package com.renratra.utils.dataedition.ui;

import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

import java.util.Map;

/**
 * Edition panel that also lists objects in a table, one row per object; picking a row loads that
 * object into the panel. The subclass places getDataTable() in its layout.
 */
public abstract class SimpleListedEditionPanel<T extends Persistent> extends AbstractEditionPanel<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until getDataTable() first runs; from then on the same wrapper is always returned.
	 */
	private SimpleTableWrapper<ColumnizedObjectArray> dataTable;

	/**
	 * Made on first use, with a column per getColumns() name.
	 */
	public SimpleTableWrapper<ColumnizedObjectArray> getDataTable() {
		if (dataTable == null) {
			dataTable = new SimpleTableWrapper<ColumnizedObjectArray>(getColumns());
		}
		return dataTable;
	}

	/**
	 * The persistent class whose objects are listed.
	 */
	public abstract Class getListClass();

	/**
	 * Fields the list is ordered by, or null for no order.
	 */
	public abstract String[] getSortFields();

	/**
	 * The field shown in each column, by column name.
	 */
	public abstract Map<String, String> getColumnFieldsMap();

	/**
	 * Column names of the table, read only once, when getDataTable() builds it, so later changes
	 * do not reach the table.
	 */
	public abstract String[] getColumns();
}
