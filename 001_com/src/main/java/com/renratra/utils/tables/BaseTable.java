/*
 * Swing JTable whose header allows or forbids dragging columns to new positions; the one-argument
 * constructor allows it.
 */
package com.renratra.utils.tables;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The project's plain table. Its columns may be dragged to other places unless the second
 * constructor forbids it, as tables that read their columns by position need.
 */
public class BaseTable extends JTable {
	private static final long serialVersionUID = 1L;

	public BaseTable(TableModel model) {
		this(model, true);
	}

	public BaseTable(TableModel model, boolean reorderColumns) {
		super(model);
		// Only the header's reordering flag is set; everything else stays as JTable makes it.
		getTableHeader().setReorderingAllowed(reorderColumns);
	}
}
