/*
 * Exercises the date field components: a panel that edits a month and a year and saves the first
 * day of that month, fields built from day, month and year parts in number or text form, rejection
 * of a day the month lacks, and the static format, parse and month-name helpers. The type helper
 * feeds keys one at a time so each passes the field's input checks as real typing would.
 */
package com.renratra.utils.ui.datefield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class DateFieldTest {
	private final SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Each character is inserted at the end of the current text through replaceSelection, which
	 * goes through the field's document, so a filter can refuse or rewrite it.
	 */
	private static void type(Object field, String keys) {
		JTextField text = (JTextField) field;
		for (char c : keys.toCharArray()) {
			text.setCaretPosition(text.getText().length());
			text.replaceSelection(String.valueOf(c));
		}
	}

	@Test
	public void panelFillsAndSavesAMonthOfAYear() throws Exception {
		DateFieldPanel panel = new DateFieldPanel();
		AtomicInteger changes = new AtomicInteger();
		panel.addChangeListener(source -> changes.incrementAndGet());
		panel.fill(day.parse("15/03/2020"));
		DateField field = (DateField) panel.getDateField();
		JComboBox<?> month = (JComboBox<?>) field.getMonthComponent();
		assertEquals("Mar", month.getSelectedItem());
		assertEquals("2020", ((JTextField) field.getYearComponent()).getText());
		// With only month and year shown, save gives day 1 of the filled month, not the 15 that
		// was filled in.
		assertEquals("01/03/2020", day.format(panel.save()));

		month.setSelectedItem("Dez");
		((JTextField) field.getYearComponent()).setText("");
		type(field.getYearComponent(), "2021");
		// Typing into the year reaches the panel's change listener at least once.
		assertTrue(changes.get() > 0);
		assertEquals("01/12/2021", day.format(panel.save()));
		panel.clear();
		assertNull(panel.save());
	}

	@Test
	public void dayFieldRefusesADayTheMonthLacks() throws Exception {
		DateField field = new DateField(DateField.DAY, DateField.YEAR, new JPanel(), DateField.MONTH_NUMBER, false);
		type(field.getDayComponent(), "29");
		// Of the keys 2, 1 and 3 only the 2 stays: 21 and 23 are not months, so the month field
		// drops those keys.
		type(field.getMonthComponent(), "213");
		type(field.getYearComponent(), "2021");
		assertEquals("2", ((JTextField) field.getMonthComponent()).getText());
		// Day 29 of month 2 in a non-leap year does not exist, so the date is invalid and getDate
		// throws BadDayException.
		assertFalse(field.isValidDate());
		try {
			field.getDate();
			fail();
		} catch (BadDayException e) {
		}
		((JTextField) field.getYearComponent()).setText("2020");
		assertEquals("29/02/2020", day.format(field.getDate()));
	}

	@Test
	public void textMonthsAreFormattedParsedAndNamed() throws Exception {
		// The text form writes the month abbreviation between slashes and keeps a two-digit day.
		assertEquals("05/Mar/2020", DateField.formatDate(day.parse("05/03/2020"), DateField.DAY, DateField.YEAR, DateField.MONTH_TEXT));
		// With text months, parsing accepts dashes, a one-digit day and a lower-case abbreviation.
		assertEquals("05/03/2020", day.format(DateField.parseDate("5-mar-2020", true)));
		assertEquals("Março", DateField.getMonthName(3));
		try {
			// A two-digit year is refused with DateFormatException.
			DateField.parseDate("05/03/20", true);
			fail();
		} catch (DateFormatException e) {
		}
		DateField field = new DateField(DateField.DAY, DateField.YEAR, null, DateField.MONTH_TEXT, false);
		// The text month field keeps only keys that continue an abbreviation: M stays, x is
		// dropped, a and i give Mai, which reads back as month 5.
		type(field.getMonthComponent(), "Mxai");
		assertEquals("Mai", ((JTextField) field.getMonthComponent()).getText());
		assertEquals(Integer.valueOf(5), field.getMonth());
	}

	@Test
	public void aDayUnderTenIsShownAndSavedBack() throws Exception {
		DateField field = new DateField(DateField.DAY, DateField.YEAR, new JPanel(), DateField.MONTH_NUMBER, false);
		// The day shows without a leading zero, but the date read back is unchanged.
		field.setDate(day.parse("05/03/2020"));
		assertEquals("5", ((JTextField) field.getDayComponent()).getText());
		assertEquals("05/03/2020", day.format(field.getDate()));
	}
}
