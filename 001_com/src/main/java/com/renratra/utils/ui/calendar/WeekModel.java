/*
 * Table model for a five-column working week, where each column is a weekday and each of the
 * sixteen rows holds a WeekLine with five Shift slots. Header names combine the weekday
 * abbreviation with a day-of-month number from setDayInterval, and mark the column chosen with
 * setSelected. Both setters change header text, so they fire a structure change to make the table
 * rebuild its headers.
 */
package com.renratra.utils.ui.calendar;

import com.renratra.utils.tables.VectorTableModel;

import java.awt.Color;
import java.util.Arrays;
import java.util.Vector;

public class WeekModel extends VectorTableModel<WeekLine> {

	private static final long serialVersionUID = 1L;
	private static final String[] DAY_NAMES = new String[] { "SEG", "TER", "QUA", "QUI", "SEX" };

	private int selected = -1;
	/**
	 * Day-of-month shown per column; entries stay 0, and so are left out of headers, until
	 * setDayInterval runs.
	 */
	private int[] days = new int[5];

	public WeekModel() {
		super(DAY_NAMES);
		setValues(new Vector<WeekLine>(Arrays.asList(
				new WeekLine[] { new WeekLine(new Shift[5]), new WeekLine(new Shift[5]), new WeekLine(new Shift[5]),
						new WeekLine(new Shift[5]), new WeekLine(new Shift[5]), new WeekLine(new Shift[5]), new WeekLine(new Shift[5]),
						new WeekLine(new Shift[5]), new WeekLine(new Shift[5]), new WeekLine(new Shift[5]), new WeekLine(new Shift[5]),
						new WeekLine(new Shift[5]), new WeekLine(new Shift[5]), new WeekLine(new Shift[5]), new WeekLine(new Shift[5]),
						new WeekLine(new Shift[5]) })));
	}

	/**
	 * Fills consecutive days from begin, wrapping to 1 when end is below begin. For begin 29 and
	 * end 2, split is 5-2=3, giving 29,30,31,1,2. When end is not below begin, end is unused and
	 * days run from begin to begin+4.
	 */
	public void setDayInterval(int begin, int end) {
		int split = 5;
		if (end < begin)
			split = 5 - end;
		for (int n = 0; n < split; n++)
			days[n] = begin + n;
		// Days after the month boundary start again from 1
		for (int n = split; n < 5; n++)
			days[n] = n - split + 1;
		fireTableStructureChanged();
	}

	public void setSelected(int col) {
		selected = col;
		fireTableStructureChanged();
	}

	public String getColumnName(int col) {
		String name = super.getColumnName(col);
		if (days[col] != 0)
			name += " " + days[col];
		// selected starts at -1, which matches no column, so no header is bracketed until
		// setSelected runs.
		if (col == selected)
			name = "< " + name + " >";
		return name;
	}

	public Color getColor(int row, int col) {
		return Color.white;
	}

	public void innerSetValueAt(Object obj, int row, int col) {
		// Writes to cells that innerIsCellEditable rejects are ignored silently, not reported.
		if (!innerIsCellEditable(row, col))
			return;
		WeekLine line = getRowAt(row);
		line.setValueAt(obj, col);
	}

	public Shift getShiftAt(int row, int col) {
		WeekLine line = getRowAt(row);
		return line.getShiftAt(col);
	}

}
