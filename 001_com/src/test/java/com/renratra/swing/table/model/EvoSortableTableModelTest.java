/*
 * Drives EvoSortableTableModel through real mouse clicks on the JTable header and reads the first
 * column back through the table, which shows the row order the model exposes. The model is given
 * its JTable with setTable before any click is dispatched. The second test swaps in a narrower
 * model to show that a sort on a column that no longer exists is dropped.
 */
package com.renratra.swing.table.model;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class EvoSortableTableModelTest {

	/**
	 * Reads column 0 row by row through the table, so the list reflects the current sort.
	 */
	private static List<Object> column(JTable table) {
		List<Object> values = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++) values.add(table.getValueAt(row, 0));
		return values;
	}

	@Test
	public void headerClicksSortAscendingThenDescendingThenNot() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DefaultTableModel data = new DefaultTableModel(new Object[][] {{"Zé"}, {null}, {"ábaco"}, {"Maria"}}, new Object[] {"Nome"});
			EvoSortableTableModel sorted = new EvoSortableTableModel(data);
			JTable table = new JTable(sorted);
			sorted.setTable(table);
			JTableHeader header = table.getTableHeader();
			// x=5, y=5 lies inside the first column's header rectangle; the same event object is
			// dispatched three times.
			MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);

			header.dispatchEvent(click);
			// Ascending order ignores case and accents, putting the accented lowercase value
			// first, with null last; the second click reverses it fully with null first, and the
			// third restores the model's own order.
			assertEquals(Arrays.asList("ábaco", "Maria", "Zé", null), column(table));
			header.dispatchEvent(click);
			assertEquals(Arrays.asList(null, "Zé", "Maria", "ábaco"), column(table));
			header.dispatchEvent(click);
			assertEquals(Arrays.asList("Zé", null, "ábaco", "Maria"), column(table));
		});
	}

	@Test
	public void aNewModelWithFewerColumnsForgetsTheOldSort() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EvoSortableTableModel sorted = new EvoSortableTableModel(new DefaultTableModel(new Object[][] {{"Ana", 2}, {"Rui", 1}}, new Object[] {"Nome", "Idade"}));
			JTable table = new JTable(sorted);
			sorted.setTable(table);
			JTableHeader header = table.getTableHeader();
			// The click lands 5 pixels inside the second column's header, so rows are ordered by
			// the numbers, 1 before 2.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, header.getHeaderRect(1).x + 5, 5, 1, false));
			assertEquals(Arrays.asList("Rui", "Ana"), column(table));
			DefaultTableModel names = new DefaultTableModel(new Object[][] {{"Zé"}}, new Object[] {"Nome"});
			// After setModel with a one-column model, the old sort on column 1 is not applied, so
			// rows, including the one added later, appear in insertion order.
			sorted.setModel(names);
			names.addRow(new Object[] {"Ana"});
			assertEquals(Arrays.asList("Zé", "Ana"), column(table));
		});
	}
}
