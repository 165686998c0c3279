/*
 * A DefaultCellEditor that edits through the given check box, centered in its cell.
 */
package com.renratra.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Edits a Boolean cell with a check box in its middle.
 */
public class EvoCheckboxEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	public EvoCheckboxEditor(JCheckBox checkBox) {
		super(checkBox);
		// Centering is applied to the passed box, so that box should not also be used with another
		// alignment elsewhere.
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	}
}
