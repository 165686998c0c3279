/*
 * Wraps each row of the query result in a ScriptResultsColumnizedObject and offers the rows in a
 * selection dialog, returning the chosen row or null.
 */
package com.renratra.beanshell.commands;

import com.renratra.beanshell.ScriptResultsColumnizedObject;
import com.renratra.utils.arrays.Virtual2DArray;

import javax.swing.JOptionPane;

import bsh.CallStack;
import bsh.Interpreter;

/**
 * Script command askForParamSet( title, column, rows ): the user picks one of the rows of
 * execSelect, each shown by its value in column; null when cancelled.
 */
public class askForParamSet {

	public static ScriptResultsColumnizedObject invoke(Interpreter interpreter, CallStack callStack, String title, int column, Object data) {
		// data must be a Virtual2DArray, as execSelect returns; any other object fails with a
		// ClassCastException.
		Object[][] rows = ((Virtual2DArray) data).getObjects();
		ScriptResultsColumnizedObject[] options = new ScriptResultsColumnizedObject[rows.length];
		for (int i = 0; i < rows.length; i++) {
			options[i] = new ScriptResultsColumnizedObject(rows[i], column);
		}
		// With no rows there is no initial selection, since options[0] would not exist.
		return (ScriptResultsColumnizedObject) JOptionPane.showInputDialog(null, "Escolha um valor:", title,
				JOptionPane.QUESTION_MESSAGE, null, options, options.length > 0 ? options[0] : null);
	}
}
