/*
 * Backs a JTable with a Vector of rows and fires the matching model event after each change, so
 * views redraw only the affected rows or cells. A cell is editable only while three things hold at
 * once: enabled is on, editable is on, and the row lists that column among its updateable ones.
 * setValueAt writes through the row first, then may grow the table by one producer-made row.
 */
package com.renratra.utils.tables;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of row objects. A ColumnizedObject row gives one value per column; any
 * other row (a String, say) is its own value. While the model is editable and enabled, rows that
 * are ColumnizedObjectForUpdate can be edited in their updateable columns; a changeable model with
 * an ObjectProducer appends a new blank row once its last row is edited.
 */
public class VectorTableModel<T> extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private final String[] columnNames;
	private final ObjectProducer<T> producer;
	private Vector<T> rows = new Vector<T>();
	private boolean editable;
	private boolean enabled = true;
	private boolean changeable = false;

	public VectorTableModel(String[] columnNames) {
		// Starts empty and read-only with no producer, so rows never grow on edit.
		this(columnNames, null, false, null);
	}

	public VectorTableModel(String[] columnNames, List<T> values, boolean editable, ObjectProducer<T> producer) {
		this.columnNames = columnNames;
		this.editable = editable;
		this.producer = producer;
		if (values != null) {
			// The rows are copied into the model's own vector, so later changes to the given list
			// are not seen here.
			rows.addAll(values);
		}
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		T value = rows.get(row);
		// A row that is not a ColumnizedObject gives itself for every column; a String row shows
		// the same text in each column.
		return value instanceof ColumnizedObject ? ((ColumnizedObject) value).getValue(col) : value;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// enabled is checked outside innerIsCellEditable, so a subclass overriding the inner check
		// still obeys setEnabled(false).
		return enabled && innerIsCellEditable(row, col);
	}

	protected boolean innerIsCellEditable(int row, int col) {
		T value = rows.get(row);
		if (editable && value instanceof ColumnizedObjectForUpdate) {
			// Linear scan of the updateable columns; an empty array leaves the row read-only.
			for (int updateable : ((ColumnizedObjectForUpdate) value).getUpdateableColumns()) {
				if (updateable == col) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		innerSetValueAt(value, row, col);
		fireTableCellUpdated(row, col);
		// The append comes after the cell event and only for the last row: with 3 rows, editing
		// row 2 inserts a producer-made row at index 3, so a blank row is always left to fill.
		if (changeable && producer != null && row == rows.size() - 1) {
			insertRowAt(producer.getNewObject(), rows.size());
		}
	}

	/**
	 * A row that is not a ColumnizedObjectForUpdate makes this cast throw ClassCastException.
	 */
	protected void innerSetValueAt(Object value, int row, int col) {
		((ColumnizedObjectForUpdate) rows.get(row)).setValueAt(value, col);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Off, no cell can be edited whatever the rows allow.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * On, the rows may grow: editing the last row appends a blank one made by the producer.
	 */
	public void setChangeable(boolean changeable) {
		this.changeable = changeable;
	}

	public T getRowAt(int row) {
		return rows.get(row);
	}

	public int indexOf(T row) {
		return rows.indexOf(row);
	}

	/**
	 * A copy of the rows, in table order.
	 */
	public List<T> getValues() {
		return new Vector<T>(rows);
	}

	public void setValues(List<T> values) {
		// A null list empties the model; either way the model holds its own vector, and the
		// whole-data event is fired because every row may differ.
		rows = values == null ? new Vector<T>() : new Vector<T>(values);
		fireTableDataChanged();
	}

	/**
	 * Appends the rows at the end.
	 */
	public void addRow(List<T> newRows) {
		int first = rows.size();
		rows.addAll(newRows);
		// Fires only when something was added, since a range from first to first minus 1 would
		// name no rows.
		if (rows.size() > first) {
			fireTableRowsInserted(first, rows.size() - 1);
		}
	}

	public void insertRowAt(T row, int index) {
		rows.add(index, row);
		// index may equal getRowCount() to append at the end; a larger index makes Vector.add
		// throw.
		fireTableRowsInserted(index, index);
	}

	public T removeRow(int index) {
		T removed = rows.remove(index);
		fireTableRowsDeleted(index, index);
		return removed;
	}

	/**
	 * Same as removeRow, without handing back the removed row.
	 */
	public void removeRowAt(int index) {
		removeRow(index);
	}

	public void clearAll() {
		// Reuses setValues(null), so clearing also fires a full data change.
		setValues(null);
	}
}
