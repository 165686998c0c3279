/*
 * Checks that MultipleLineCellRenderer, applied through prepareRenderer, sets each row's height
 * from the number of lines its text takes.
 */
package com.renratra.swing.table;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

public class MultipleLineCellRendererTest {

	@Test
	public void rowHeightFollowsTheText() {
		JTable table = new JTable(new Object[][] { { "curto" }, { "" }, { "<html>um<br>dois<br/>tres</html>" } }, new Object[] { "Texto" });
		// Expected heights are multiples of line, the font size plus 3 pixels per line.
		int size = table.getFont().getSize(), line = size + 3;
		// a character is taken as wide as the font size: 60 of them fill 3 lines of 20
		table.getColumnModel().getColumn(0).setWidth(20 * size);
		table.setValueAt("x".repeat(60), 0, 0);
		MultipleLineCellRenderer renderer = new MultipleLineCellRenderer();
		for (int row = 0; row < 3; row++) {
			// Rendering each row once is what resizes it: the empty row keeps one line, and the
			// HTML value with two breaks counts as three.
			table.prepareRenderer(renderer, row, 0);
		}
		assertEquals(3 * line, table.getRowHeight(0));
		assertEquals(line, table.getRowHeight(1));
		assertEquals(3 * line, table.getRowHeight(2));
	}
}
