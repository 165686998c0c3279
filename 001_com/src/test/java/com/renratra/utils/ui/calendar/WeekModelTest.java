/*
 * Checks the week table model: sixteen rows, day-name headers that carry the day number and wrap
 * past a month's end, angle brackets around the selected column, and shifts stored only while the
 * model is editable.
 */
package com.renratra.utils.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class WeekModelTest {

	@Test
	public void namesDaysAcrossTheMonthEndAndStoresShifts() {
		WeekModel model = new WeekModel();
		assertEquals(16, model.getRowCount());
		assertEquals("SEG", model.getColumnName(0));
		// From 29 the numbers run 29, 30, 31 and then wrap to 1 and 2, so the fifth column ends on
		// the 2 passed here.
		model.setDayInterval(29, 2);
		model.setSelected(2);
		assertEquals("SEG 29|TER 30|< QUA 31 >|QUI 1|SEX 2", model.getColumnName(0) + "|" + model.getColumnName(1) + "|"
				+ model.getColumnName(2) + "|" + model.getColumnName(3) + "|" + model.getColumnName(4));

		Shift morning = new Shift("Manhã");
		// The model is not editable yet, so the value is dropped and the cell stays null.
		model.setValueAt(morning, 3, 1);
		assertNull(model.getShiftAt(3, 1));
		model.setEditable(true);
		model.setValueAt(morning, 3, 1);
		assertSame(morning, model.getShiftAt(3, 1));
		assertEquals("Manhã", model.getValueAt(3, 1).toString());
	}
}
