/*
 * Adapts an array of Shift objects to an editable table row, where column n reads and writes
 * shifts[n].
 */
package com.renratra.utils.ui.calendar;

import com.renratra.utils.tables.ColumnizedObjectForUpdate;

/**
 * One slot of the week in a WeekModel: the shift of each weekday, any of which may be edited.
 */
public class WeekLine implements ColumnizedObjectForUpdate {
	/**
	 * Columns 0 to 4 are editable, so the shifts array needs at least five entries for editing to
	 * work; every row returns this same array.
	 */
	private static final int[] COLUMNS = { 0, 1, 2, 3, 4 };
	private final Shift[] shifts;

	public WeekLine(Shift[] shifts) {
		this.shifts = shifts;
	}

	public Shift getShiftAt(int col) {
		return shifts[col];
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getValue(int col) {
		return (T) shifts[col];
	}

	@Override
	public int[] getUpdateableColumns() {
		return COLUMNS;
	}

	@Override
	public void setValueAt(Object value, int col) {
		// A value that is not a Shift throws ClassCastException.
		shifts[col] = (Shift) value;
	}
}
