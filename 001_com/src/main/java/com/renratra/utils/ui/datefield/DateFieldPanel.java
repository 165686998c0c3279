/*
 * JPanel that hosts a month-and-year DateField, with the month picked from a combo of
 * abbreviations, and exposes it through the ControllableComponent fill, save and clear calls. The
 * day is not shown, so saved dates always fall on day 1. Bad or incomplete input saves as null
 * because getDate swallows BadDateException.
 */
package com.renratra.utils.ui.datefield;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Dimension;
import java.util.Date;

import javax.swing.JPanel;

public class DateFieldPanel extends JPanel implements ControllableComponent<Date>, DateFieldInterface {
	private static final long serialVersionUID = 1L;
	private final DateField iDateField;

	public DateFieldPanel() {
		super();

		// Passing this panel as the container makes the DateField install a GridBagLayout on it
		// and add its parts here.
		iDateField = new DateField(DateField.MONTH, DateField.YEAR, this, DateField.MONTH_TEXT, true);
		setMinimumSize(new Dimension(110, DateField.FIELD_HEIGHT));
	}

	public Date getDate() {
		Date date = null;
		// An empty or unparsable month or year returns null instead of throwing.
		try {
			date = iDateField.getDate();
		} catch (BadDateException ex) {
		}
		return date;
	}

	public void setDate(Date date) {
		iDateField.setDate(date);
	}

	public void setEnabled(boolean enable) {
		iDateField.setEnabled(enable);
	}

	@Override
	public void fill(Date value) {
		setDate(value);
	}

	@Override
	public Date save() {
		return getDate();
	}

	public void setEditable(boolean editable) {
		iDateField.setEditable(editable);

	}

	@Override
	public void clear() {
		// Clearing empties the year and selects the combo's empty month item.
		fill(null);
	}

	@Override
	public DateFieldInterface getDateField() {
		return iDateField;
	}

	@Override
	public void addChangeListener(DateFieldChangeListener listener) {
		iDateField.addChangeListener(listener);

	}
}
