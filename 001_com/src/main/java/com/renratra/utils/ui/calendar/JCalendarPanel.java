/*
 * Built once in the constructor from the current date, so the sheet does not move on when the
 * month changes. A seven-column grid takes the weekday headings, then the blank cells, then the
 * numbered days.
 */
package com.renratra.utils.ui.calendar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A month sheet of the current month: the month and year on top, then the days under their
 * weekdays, Monday first.
 */
public class JCalendarPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String[] WEEKDAYS = { "Seg", "Ter", "Qua", "Qui", "Sex", "S\u00e1b", "Dom" };

	public JCalendarPanel() {
		super(new BorderLayout());
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		// The heading uses Portuguese month names whatever the default locale is.
		add(new JLabel(new SimpleDateFormat("MMMM yyyy", new Locale("pt", "PT")).format(month.getTime()), SwingConstants.CENTER), BorderLayout.NORTH);
		JPanel days = new JPanel(new GridLayout(0, 7));
		for (String weekday : WEEKDAYS) {
			days.add(new JLabel(weekday, SwingConstants.CENTER));
		}
		// Blank cells up to the weekday of the 1st
		int blanks = (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Calendar numbers Sunday 1 to Saturday 7, so (day + 5) % 7 gives Monday 0 up to Sunday 6;
		// a month starting on Wednesday (4) gets 2 blanks, one starting on Sunday gets 6.
		for (int i = 0; i < blanks; i++) {
			days.add(new JLabel());
		}
		// getActualMaximum gives 28 or 29 for February, depending on the year.
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			days.add(new JLabel(String.valueOf(day), SwingConstants.CENTER));
		}
		add(days, BorderLayout.CENTER);
	}
}
