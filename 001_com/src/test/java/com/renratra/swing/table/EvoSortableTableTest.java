/*
 * Checks that EvoSortableTable's up and down buttons move the selected row, keep it selected and
 * fire CHANGE_ORDER with the old and new row index. Everything runs on the event dispatch thread,
 * and the buttons are taken from child positions 1 and 2.
 */
package com.renratra.swing.table;

import static org.junit.Assert.assertEquals;

import com.renratra.utils.tables.VectorTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvoSortableTableTest {

	@Test
	public void theButtonsMoveTheSelectedRowAndReportEachMove() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			VectorTableModel<String> model = new VectorTableModel<String>(new String[] {"Nome"});
			EvoSortableTable<String> sortable = new EvoSortableTable<String>(model, "Ordem", EvoSortableTable.CENTER);
			model.setValues(Arrays.asList("A", "B", "C"));
			List<String> moves = new ArrayList<String>();
			// Each move is recorded as "old>new".
			sortable.addPropertyChangeListener(EvoSortableTable.CHANGE_ORDER, e -> moves.add(e.getOldValue() + ">" + e.getNewValue()));
			JButton up = (JButton) sortable.getComponent(1);
			JButton down = (JButton) sortable.getComponent(2);

			sortable.getTable().setRowSelectionInterval(1, 1);
			// B at row 1 moves to row 2 (1>2); the second click at the last row moves nothing and
			// reports nothing.
			down.doClick();
			down.doClick();
			assertEquals(Arrays.asList("A", "C", "B"), model.getValues());
			assertEquals(2, sortable.getTable().getSelectedRow());
			// From A, C, B with row 2 selected: up gives A, B, C (2>1), up gives B, A, C (1>0),
			// and the third click at row 0 does nothing.
			up.doClick();
			up.doClick();
			up.doClick();
			assertEquals(Arrays.asList("B", "A", "C"), model.getValues());
			assertEquals(Arrays.asList("1>2", "2>1", "1>0"), moves);

			// This constructor builds its own model from the column names, which getModel returns.
			EvoSortableTable<String> named = new EvoSortableTable<String>(new String[] {"Nome"}, null);
			named.getModel().setValues(Arrays.asList("A", "B"));
			named.getTable().setRowSelectionInterval(0, 0);
			((JButton) named.getComponent(2)).doClick();
			assertEquals(Arrays.asList("B", "A"), named.getModel().getValues());
		});
	}
}
