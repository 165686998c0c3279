/*
 * Stores the rows in Beanshell.results and shows them in a table dialog whose columns are numbered
 * from 1.
 */
package com.renratra.beanshell.commands;

import com.renratra.beanshell.Beanshell;
import com.renratra.utils.arrays.Virtual2DArray;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import bsh.CallStack;
import bsh.Interpreter;

/**
 * Script command showResults( rows ): shows the rows of execSelect in a table window; they stay in
 * Beanshell.results.
 */
public class showResults {

	public static void invoke(Interpreter interpreter, CallStack callStack, Object data) {
		final Object[][] rows = ((Virtual2DArray) data).getObjects();
		Beanshell.results = rows;
		// The column count comes from the first row, so an empty result gives a table with no
		// columns.
		final String[] columns = new String[rows.length > 0 ? rows[0].length : 0];
		for (int i = 0; i < columns.length; i++) columns[i] = String.valueOf(i + 1);
		// The dialog is built on the Swing event thread, so this method returns before the dialog
		// appears.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JDialog dialog = new JDialog((JDialog) null, "Resultados (" + rows.length + ")");
				// The dialog has no owner, and disposing on close releases it when the user closes
				// it.
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.add(new JScrollPane(new JTable(rows, columns)));
				dialog.setSize(600, 400);
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
			}
		});
	}
}
