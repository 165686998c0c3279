/*
 * JTable over its own DefaultTableModel, with a list of ids kept in step with the rows. setItems
 * replaces both, and getTicked walks them together to turn ticks back into ids.
 */
package com.renratra.module.utilizadores.ui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Table of named items, each with check boxes in the columns after its name: the user ticks, in
 * each column, the items to which it applies (the roles of a user, say).
 */
public class EvoUsrChecksTable extends JTable {
	private static final long serialVersionUID = 1L;
	/**
	 * ids.get(row) is the id of the item in model row row; both are cleared and filled together.
	 */
	private final List<Integer> ids = new ArrayList<Integer>();
	private final DefaultTableModel model;

	/**
	 * @param columns the name's column, then one per check column.
	 */
	public EvoUsrChecksTable(String... columns) {
		model = new DefaultTableModel(columns, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column) {
				// Boolean columns make JTable draw and edit check boxes; the name column stays
				// read-only.
				return column == 0 ? String.class : Boolean.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				return column > 0;
			}
		};
		setModel(model);
		setPreferredScrollableViewportSize(new Dimension(250, 150));
	}

	/**
	 * One row per item, by id and name; check column n is ticked for the ids in ticked[n-1].
	 */
	@SafeVarargs
	public final void setItems(Map<Integer, String> items, Collection<Integer>... ticked) {
		// A cell still being edited is dropped, so its value cannot land in the new rows.
		if (isEditing()) getCellEditor().cancelCellEditing();
		ids.clear();
		model.setRowCount(0);
		for (Map.Entry<Integer, String> item : items.entrySet()) {
			Object[] row = new Object[model.getColumnCount()];
			row[0] = item.getValue();
			// ticked needs one collection per check column, or this throws
			// ArrayIndexOutOfBoundsException. For the permissions table, row[1] is
			// granted.contains(id) and row[2] is denied.contains(id).
			for (int column = 1; column < row.length; column++) row[column] = ticked[column - 1].contains(item.getKey());
			ids.add(item.getKey());
			model.addRow(row);
		}
	}

	/**
	 * The ids of the items ticked in the column (1 for the first check column).
	 */
	public Integer[] getTicked(int column) {
		// Commits a check box still being edited, so a click just made is counted.
		if (isEditing()) getCellEditor().stopCellEditing();
		List<Integer> result = new ArrayList<Integer>();
		for (int row = 0; row < ids.size(); row++) {
			// Reads the model, not the view, so row indices match ids; a null cell counts as
			// unticked.
			if (Boolean.TRUE.equals(model.getValueAt(row, column))) result.add(ids.get(row));
		}
		return result.toArray(new Integer[result.size()]);
	}
}
