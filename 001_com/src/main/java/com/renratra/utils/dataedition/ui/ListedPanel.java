/*
 * Puts a search box and a read-only, single-selection table on the left of a split pane, with the
 * editor's component on the right. rows holds the last search result in full, with the ID in
 * column 0, while the table shows only columns 1 onward. Table row indexes match rows indexes
 * until the next refresh. The constructor wires locking and re-reading to the manager's AFTER
 * listeners.
 */
package com.renratra.utils.dataedition.ui;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.search.SearchExecuterLoad;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * An editor beside the list of the objects it edits. The list shows what the search executer finds
 * for the text typed above it; choosing a row loads its object into the editor. The list is locked
 * while the manager edits, and read again after each save or delete.
 */
public class ListedPanel<T> extends JPanel {
	private static final long serialVersionUID = 1L;
	private final ControllableComponent<T> editor;
	private final EditorManagerInterface manager;
	private final SearchExecuterLoad executer;
	private final JTextField pattern = new JTextField(15);
	private final DefaultTableModel model;
	private final JTable list;
	/**
	 * Null until the first successful search; load and setSelectedEntry check it.
	 */
	private Virtual2DArray rows = null;

	/**
	 * @param component the editor's component, shown beside the list.
	 */
	public ListedPanel(JComponent component, ControllableComponent<T> editor, EditorManagerInterface manager, SearchExecuterLoad executer) {
		super(new BorderLayout(5, 5));
		this.editor = editor;
		this.manager = manager;
		this.executer = executer;
		model = new DefaultTableModel(executer.getColumnNames(), 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		list = new JTable(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JPanel search = new JPanel(new BorderLayout(5, 5));
		search.add(new JLabel("Procurar:"), BorderLayout.WEST);
		search.add(pattern, BorderLayout.CENTER);
		JPanel left = new JPanel(new BorderLayout(5, 5));
		left.add(search, BorderLayout.NORTH);
		left.add(new JScrollPane(list), BorderLayout.CENTER);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, component), BorderLayout.CENTER);
		pattern.addActionListener(e -> refresh());
		list.getSelectionModel().addListSelectionListener(e -> {
			// Only the last event of a selection gesture loads, so dragging does not load every
			// row passed over.
			if (!e.getValueIsAdjusting()) load();
		});
		ActionSet actions = manager.getActionSet();
		ActionListener lock = e -> list.setEnabled(!manager.isEditing());
		// Relies on NEW to DELETE being the consecutive codes 0 to 4, so Search and Print leave
		// the lock alone.
		for (int action = DefaultEditorManagerFactory.NEW; action <= DefaultEditorManagerFactory.DELETE; action++) {
			actions.addActionListener(lock, action, ActionSet.AFTER);
		}
		// Added after the lock, so after SAVE or DELETE the list is first unlocked and then read
		// again.
		actions.addActionListener(e -> refresh(), DefaultEditorManagerFactory.SAVE, ActionSet.AFTER);
		actions.addActionListener(e -> refresh(), DefaultEditorManagerFactory.DELETE, ActionSet.AFTER);
		refresh();
	}

	/**
	 * Searches again for the typed text; no row is selected afterwards.
	 */
	public void refresh() {
		try {
			Virtual2DArray found = executer.search(pattern.getText());
			// The old rows are cleared only once the search has returned, so a failing search
			// leaves the old list and rows in place.
			model.setRowCount(0);
			rows = found;
			for (int row = 0; row < found.rowCount(); row++) {
				Object[] values = new Object[model.getColumnCount()];
				// Cell column+1 fills table column column, which skips the ID: with two listed
				// columns, cells 1 and 2 fill table columns 0 and 1.
				for (int column = 0; column < values.length; column++) values[column] = found.get(row, column + 1);
				model.addRow(values);
			}
		} catch (Exception e) {
			DialogException.showException(e);
		}
	}

	/**
	 * Selects, and so loads, the first row whose value in the column reads as the text; column 0 is
	 * the row's ID and the listed columns follow. No row matching, none is selected.
	 */
	public void setSelectedEntry(String text, int column) {
		list.clearSelection();
		// The loop stops once a row is selected, so only the first match counts; selecting it
		// fires the selection listener, which loads the object.
		for (int row = 0; rows != null && row < rows.rowCount() && list.getSelectedRow() < 0; row++) {
			if (String.valueOf((Object) rows.get(row, column)).equals(text)) {
				list.setRowSelectionInterval(row, row);
				list.scrollRectToVisible(list.getCellRect(row, 0, true));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void load() {
		int row = list.getSelectedRow();
		// Nothing loads while editing, so picking a row cannot replace typed changes.
		if (row >= 0 && rows != null && !manager.isEditing()) {
			try {
				editor.fill((T) executer.loadByID(rows.get(row, 0)));
				manager.select(true);
			} catch (Exception e) {
				DialogException.showException(e);
			}
		}
	}
}
