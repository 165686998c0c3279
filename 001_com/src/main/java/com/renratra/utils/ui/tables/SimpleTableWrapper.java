/*
 * Puts an EvoSortableTableModel between the data model and the table, so rows are still added
 * through getModel while the table shows the sortable view.
 */
package com.renratra.utils.ui.tables;

import com.renratra.swing.table.model.EvoSortableTableModel;

import javax.swing.event.ListSelectionListener;

/**
 * A SimpleTable whose rows the user can sort by clicking the column headers. The table shows the
 * rows in sorted order; getSortableModel().translateRow gives the model row of a shown row.
 */
public class SimpleTableWrapper<T> extends SimpleTable<T> {
	private static final long serialVersionUID = 1L;

	private final EvoSortableTableModel sortableModel;

	public SimpleTableWrapper(String... columnNames) {
		super(columnNames);
		// The order matters: the sortable model first wraps the data model, the table then shows
		// it, and only then is the sortable model handed the table.
		sortableModel = new EvoSortableTableModel(getModel());
		getTable().setModel(sortableModel);
		sortableModel.setTable(getTable());
	}

	public EvoSortableTableModel getSortableModel() {
		return sortableModel;
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		// Events report the view rows of the sorted table, not model rows.
		getTable().getSelectionModel().addListSelectionListener(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// JScrollPane does not pass setEnabled on to the component it shows, so the table is
		// switched as well.
		super.setEnabled(enabled);
		getTable().setEnabled(enabled);
	}
}
