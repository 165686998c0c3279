/*
 * Flattens a list of root rows into the visible list a JTable reads: each root, then whatever rows
 * it currently shows below it. Every open or close rebuilds that list whole and then fires insert
 * or delete events for just the block under the toggled row, followed by an update of the toggled
 * row itself.
 */
package com.renratra.utils.tables.expandable;

import com.renratra.utils.tables.ColumnizedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of top rows that open and close over the rows below them. Each row is an Expandable
 * that is also a ColumnizedObject, giving the value of each column.
 */
public class ExpandableTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private final String[] columnNames;
	private final List<Expandable> roots;
	private final List<Expandable> visible = new ArrayList<Expandable>();

	public ExpandableTableModel(String[] columnNames, List<? extends Expandable> roots) {
		this.columnNames = columnNames;
		// The roots are copied, so changes to the caller's list do not reach the model.
		this.roots = new ArrayList<Expandable>(roots);
		refresh();
	}

	/**
	 * Rebuilds visible from scratch; which rows follow a root comes only from that root's
	 * getFullVisibleSubObjects.
	 */
	private void refresh() {
		visible.clear();
		for (Expandable root : roots) {
			visible.add(root);
			visible.addAll(Arrays.asList(root.getFullVisibleSubObjects()));
		}
	}

	/**
	 * Opens a closed row, or closes an open one; rows with nothing below are left as they are.
	 */
	public void toggleRows(int ownerRow) {
		Expandable owner = getExpandable(ownerRow);
		if (owner.getSubObjects().length == 0) return;
		if (owner.isExpanded()) {
			// Counted before compress, while it still tells how many rows are about to disappear;
			// a row at index 2 with 3 shown below fires deletion of rows 3 to 5.
			int count = owner.getFullVisibleSubCount();
			owner.compress();
			refresh();
			if (count > 0) fireTableRowsDeleted(ownerRow + 1, ownerRow + count);
		} else {
			owner.expand();
			refresh();
			// Counted after expand, so it covers the rows now shown.
			fireTableRowsInserted(ownerRow + 1, ownerRow + owner.getFullVisibleSubCount());
		}
		// The owner row itself is redrawn as well.
		fireTableRowsUpdated(ownerRow, ownerRow);
	}

	public Expandable getExpandable(int row) {
		return visible.get(row);
	}

	@Override
	public int getRowCount() {
		return visible.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Every row must also be a ColumnizedObject, or this cast throws ClassCastException.
		return ((ColumnizedObject) getExpandable(row)).getValue(column);
	}
}
