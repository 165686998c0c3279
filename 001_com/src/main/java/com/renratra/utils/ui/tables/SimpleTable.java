/*
 * Pairs a VectorTableModel with a BaseTable shown inside this scroll pane itself, so callers add
 * the pane and reach the rows through getModel.
 */
package com.renratra.utils.ui.tables;

import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import javax.swing.JScrollPane;

/**
 * A BaseTable over a VectorTableModel, in its scroll pane.
 */
public class SimpleTable<ROW> extends JScrollPane {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays the VectorTableModel even after the table's model is replaced, as SimpleTableWrapper
	 * does, so row changes go through getModel and not through getTable().getModel().
	 */
	private final VectorTableModel<ROW> model;
	private final BaseTable table;

	public SimpleTable(String[] columnNames) {
		this(new VectorTableModel<ROW>(columnNames));
	}

	public SimpleTable(VectorTableModel<ROW> model) {
		this.model = model;
		this.table = new BaseTable(model);
		setViewportView(table);
	}

	public BaseTable getTable() {
		return table;
	}

	public VectorTableModel<ROW> getModel() {
		return model;
	}
}
