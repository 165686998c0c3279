/*
 * Builds a tree of rows two levels deep, shows it in ExpandableTable and checks that toggleRows
 * opens and closes a row's children. An ExpandSign processor prefixes column 0 with "+ " on a
 * closed row that has children and "-  " on an open one.
 */
package com.renratra.utils.tables.expandable;

import static org.junit.Assert.assertEquals;

import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.utils.tables.expandable.expandablevisualprocessor.ExpandSign;

import java.util.Arrays;

import org.junit.Test;

public class ExpandableTableTest {

	/**
	 * A tree row whose column 0 is its name and column 1 its level as text.
	 */
	static class Row extends ExpandableObject implements ColumnizedObject {
		private final String name;

		Row(String name, int level, Row... subs) {
			super(level, subs, false);
			this.name = name;
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T getValue(int col) {
			return (T) (col == 0 ? name : String.valueOf(level));
		}
	}

	private static String rows(ExpandableTable table) {
		String result = "";
		for (int row = 0; row < table.getRowCount(); row++) {
			// Joins column 0 of every visible row, each followed by "|".
			result += table.getValueAt(row, 0) + "|";
		}
		return result;
	}

	@Test
	public void expandsAndCompressesRowsThroughTheModel() {
		Row child = new Row("A2", 1, new Row("A2a", 2));
		Row a = new Row("A", 0, new Row("A1", 1), child);
		ExpandableTableModel model = new ExpandableTableModel(new String[] { "Nome", "Nível" }, Arrays.asList(a, new Row("B", 0)));
		ExpandableTable table = new ExpandableTable(model);
		table.setVisualProcessors(new ExpandableVisualProcessor[][] { { new ExpandSign() } });
		// B has no children, so it gets no sign.
		assertEquals("+ A|B|", rows(table));

		// Opening A inserts its direct children after it; A2 is still closed, so A2a stays hidden.
		table.toggleRows(0);
		assertEquals("-  A|A1|+ A2|B|", rows(table));
		// After the first toggle, row 2 is A2.
		table.toggleRows(2);
		assertEquals("-  A|A1|-  A2|A2a|B|", rows(table));
		// Row 3 is A2a, at level 2.
		assertEquals("2", table.getValueAt(3, 1));

		// closing A hides A2's rows too, and opening it again shows them as they were
		table.toggleRows(0);
		assertEquals("+ A|B|", rows(table));
		table.toggleRows(0);
		// A, A1, A2, A2a and B are visible, since A2 kept its open state.
		assertEquals(5, table.getRowCount());
	}
}
