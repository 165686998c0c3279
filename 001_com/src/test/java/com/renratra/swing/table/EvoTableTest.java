/*
 * Loads three rows into an EvoTable and checks, after each change of selection, which attached
 * actions are enabled, what the single-selection listener heard and what the search field filters
 * out. Selection is changed either through EvoTable's own methods or directly on the JTable found
 * inside it, so both paths must reach the same listeners. Each test runs its whole body inside
 * invokeAndWait, so Swing state is touched only on the event thread and a failed assertion comes
 * back to JUnit as the test's exception.
 */
package com.renratra.swing.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.tables.ColumnizedObjectArray;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvoTableTest {

	/**
	 * Depth-first search that tests each child before descending into it and returns the first
	 * match; the parent itself is never tested, and the result is null when nothing matches.
	 */
	static <C> C find(Container parent, Class<C> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) return type.cast(c);
			C found = c instanceof Container ? find((Container) c, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	private static List<ColumnizedObjectArray> rows() {
		return Arrays.asList(new ColumnizedObjectArray(new Object[] {1, "Ana"}, true), new ColumnizedObjectArray(new Object[] {2, "Bruno"}, true),
				new ColumnizedObjectArray(new Object[] {3, "Conceição"}, true));
	}

	/**
	 * The handler does nothing, so each action matters here only through the enable state its
	 * policy gives it.
	 */
	private static EvoTableAction<ColumnizedObjectArray> action(EvoTableAction.ENABLE_POLICY policy) {
		EvoTableAction<ColumnizedObjectArray> action = new EvoTableAction<ColumnizedObjectArray>("x", null, e -> { });
		action.setEnablePolicy(policy);
		return action;
	}

	@Test
	public void actionsFollowTheirPolicyAsRowsAreSelected() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EvoTable<ColumnizedObjectArray> table = new EvoTable<ColumnizedObjectArray>("Nome");
			List<ColumnizedObjectArray> rows = rows();
			table.setValues(rows);
			EvoTableAction<ColumnizedObjectArray> one = action(EvoTableAction.ENABLE_POLICY.ONLY_ONE_SELECTED_ROW);
			EvoTableAction<ColumnizedObjectArray> many = action(EvoTableAction.ENABLE_POLICY.MORE_THAN_ONE_SELECTED_ROWS);
			EvoTableAction<ColumnizedObjectArray> none = action(EvoTableAction.ENABLE_POLICY.UNSELECTED);
			table.addAction(one);
			table.addAction(many);
			table.addAction(none);
			List<ColumnizedObjectArray> heard = new ArrayList<ColumnizedObjectArray>();
			table.addEvoTableListener(new EvoTableAdapter<ColumnizedObjectArray>() {
				@Override
				public void singleSelectionChanged(ColumnizedObjectArray selected) {
					heard.add(selected);
				}
			});
			// With no row selected, only the action with the UNSELECTED policy is enabled.
			assertFalse(one.isEnabled());
			assertFalse(many.isEnabled());
			assertTrue(none.isEnabled());

			table.setSelectedRow(rows.get(1));
			assertTrue(one.isEnabled());
			assertFalse(many.isEnabled());
			assertFalse(none.isEnabled());
			assertSame(rows.get(1), heard.get(heard.size() - 1));

			// Selecting view rows 0 to 2 on the inner JTable still reaches EvoTable's own
			// selection handling: the multi-row action turns on, the single-row one turns off, and
			// getSelectedRows returns all three rows in order.
			find(table, JTable.class).setRowSelectionInterval(0, 2);
			assertFalse(one.isEnabled());
			assertTrue(many.isEnabled());
			assertEquals(rows, table.getSelectedRows());

			table.clearSelection();
			assertTrue(none.isEnabled());
			assertFalse(many.isEnabled());
		});
	}

	@Test
	public void theSearchFieldHidesRowsAndTheSelectionGivesTheShownRow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EvoTable<ColumnizedObjectArray> table = new EvoTable<ColumnizedObjectArray>("Nome");
			List<ColumnizedObjectArray> rows = rows();
			table.setValues(rows);
			JTable jTable = find(table, JTable.class);
			// The typed text differs from the third row's accented name in case and accents, yet
			// exactly that row stays, so view row 0 is model row 2, and getSelectedRow maps the
			// view index back to that row object.
			find(table, JTextField.class).setText("CONCEICAO");
			assertEquals(1, jTable.getRowCount());
			jTable.setRowSelectionInterval(0, 0);
			assertSame(rows.get(2), table.getSelectedRow());
		});
	}
}
