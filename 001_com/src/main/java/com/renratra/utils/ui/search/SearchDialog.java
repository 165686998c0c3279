/*
 * The SearchExecuter supplies the title, the columns, their widths and the search itself. The
 * dialog keeps the hidden ID column in ids, parallel to the table rows, and hands back the ID of
 * the picked row. A search runs from the find button or from Enter in the text field or anywhere
 * through the default button. Choosing, by button or double-click, stores the ID and hides the
 * dialog, which ends the modal wait in getSelected.
 */
package com.renratra.utils.ui.search;

import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog that searches through a SearchExecuter and lets the user pick one row of the result.
 */
public class SearchDialog extends EvoDialog {
	private static final long serialVersionUID = 1L;

	private final SearchExecuter executer;
	private final JTextField pattern = new JTextField(20);
	private final DefaultTableModel model;
	private final JTable table;
	private Object[] ids = new Object[0];
	private Object selected;

	public SearchDialog(SearchExecuter executer) {
		this.executer = executer;
		setModal(true);
		setTitle(executer.getSearchTitle());
		model = new DefaultTableModel(executer.getColumnNames(), 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// Cells are never editable, so a double-click chooses a row instead of starting an
				// edit.
				return false;
			}
		};
		table = new JTable(model);
		// Single selection, because choose and the details action read only one selected row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Integer[] widths = executer.getColumnWidths();
		// A null array or a null entry leaves that column at the table's default width.
		for (int i = 0; widths != null && i < widths.length; i++) {
			if (widths[i] != null) {
				table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
			}
		}
		JButton find = new JButton("Procurar");
		JButton details = new JButton("Detalhes");
		JButton choose = new JButton("Seleccionar");
		JButton cancel = new JButton("Cancelar");
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(pattern);
		top.add(find);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The details button is built in any case but added only when the executer offers details.
		if (executer.hasDetails()) {
			bottom.add(details);
		}
		bottom.add(choose);
		bottom.add(cancel);
		setLayout(new BorderLayout(5, 5));
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(find);

		find.addActionListener(e -> search());
		pattern.addActionListener(e -> search());
		choose.addActionListener(e -> choose());
		cancel.addActionListener(e -> setVisible(false));
		details.addActionListener(e -> {
			if (table.getSelectedRow() > -1) {
				try {
					executer.showDetails(this, ids[table.getSelectedRow()]);
				} catch (Exception ex) {
					DialogException.showException(ex);
				}
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					choose();
				}
			}
		});
	}

	/**
	 * Fills the table with the rows found for the typed text; column 0 of each row is kept apart as
	 * its ID.
	 */
	private void search() {
		try {
			Virtual2DArray result = executer.search(pattern.getText());
			model.setRowCount(0);
			// ids is rebuilt in step with the table so that table row r matches ids[r]; the table
			// has no sorter, so selection indexes line up with it.
			ids = new Object[result.rowCount()];
			for (int r = 0; r < ids.length; r++) {
				ids[r] = result.get(r, 0);
				Object[] row = new Object[model.getColumnCount()];
				// Result column c+1 fills table column c, and a short result leaves the rest null:
				// 3 column names and 3 result columns fill only the first two.
				for (int c = 0; c < row.length && c + 1 < result.columnCount(); c++) {
					row[c] = result.get(r, c + 1);
				}
				model.addRow(row);
			}
		} catch (Exception ex) {
			// A failure inside executer.search leaves the earlier rows and ids untouched.
			DialogException.showException(ex);
		}
	}

	private void choose() {
		if (table.getSelectedRow() > -1) {
			// With no row selected, choose does nothing and the dialog stays open.
			selected = ids[table.getSelectedRow()];
			setVisible(false);
		}
	}

	/**
	 * Shows the dialog and waits for the user. Returns the ID of the chosen row, or null when the
	 * dialog was cancelled or closed.
	 */
	public Object getSelected() {
		// Reset before showing, so a dialog reused and then cancelled does not return the earlier
		// choice.
		selected = null;
		pack();
		setLocationRelativeTo(null);
		// Blocks here because the dialog is modal, until choose, Cancel or closing hides it.
		setVisible(true);
		return selected;
	}
}
