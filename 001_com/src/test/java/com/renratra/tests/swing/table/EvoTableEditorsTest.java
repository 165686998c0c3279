/*
 * Builds the EvoTableEditors demo, finds its JTable and checks that column 1 is read-only while
 * column 2 is rendered and edited as a checkbox.
 */
package com.renratra.tests.swing.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvoTableEditorsTest {

	/**
	 * Depth-first: each child is checked itself before its own children are searched, and the
	 * first JTable found wins.
	 */
	private static JTable findTable(Container parent) {
		for (Component c : parent.getComponents()) {
			JTable found = c instanceof JTable ? (JTable) c : c instanceof Container ? findTable((Container) c) : null;
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void theCheckboxColumnIsShownAndEditedAsACheckbox() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTable table = findTable(new EvoTableEditors());
			assertFalse(table.isCellEditable(0, 1));
			// The renderer for row 1, column 2 is a JCheckBox whose selected state shows the
			// cell's value, false for that row.
			Component shown = table.prepareRenderer(table.getCellRenderer(1, 2), 1, 2);
			assertFalse(((JCheckBox) shown).isSelected());

			assertTrue(table.editCellAt(0, 2));
			((JCheckBox) table.getEditorComponent()).doClick();
			assertFalse(table.isEditing());
			assertEquals(Boolean.FALSE, table.getValueAt(0, 2));
		});
	}
}
