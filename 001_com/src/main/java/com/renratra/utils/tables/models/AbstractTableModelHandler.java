/*
 * Relays reads and change events from a wrapped TableModel, so subclasses override only what they
 * alter. It registers itself as the model's listener and re-fires every event with itself as the
 * source, keeping the same row and column range.
 */
package com.renratra.utils.tables.models;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model that stands in front of another: it answers from the wrapped model and passes its
 * changes on. Subclasses change what is shown, for instance the order of the rows.
 */
public abstract class AbstractTableModelHandler<M extends TableModel> extends AbstractTableModel implements TableModelListener {
	private static final long serialVersionUID = 1L;

	private M model;

	/**
	 * Does not call setModel, so a subclass's override does not run before the subclass is built.
	 */
	public AbstractTableModelHandler(M model) {
		this.model = model;
		model.addTableModelListener(this);
	}

	public M getModel() {
		return model;
	}

	public void setModel(M newModel) {
		// Detaches from the old model first, so the old model's later events no longer reach this
		// handler.
		model.removeTableModelListener(this);
		model = newModel;
		model.addTableModelListener(this);
		// A structure change, since the new model may differ in both rows and columns.
		fireTableStructureChanged();
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// The range is passed unchanged, so it matches only while row indexes here equal those of
		// the wrapped model.
		fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
	}

	@Override
	public int getRowCount() {
		return model.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return model.getColumnCount();
	}

	@Override
	public String getColumnName(int col) {
		return model.getColumnName(col);
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return model.getColumnClass(col);
	}

	@Override
	public Object getValueAt(int row, int col) {
		return model.getValueAt(row, col);
	}
}
