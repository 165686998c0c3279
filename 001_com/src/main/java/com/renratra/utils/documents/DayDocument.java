/*
 * Restricts a day field to digit strings that are, or can still become, a day from 1 to 31.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

/**
 * Day of a date field: 1 to 31, typed with at most 2 digits.
 */
public class DayDocument extends MaximumLengthDocument {
	private static final long serialVersionUID = 1L;

	public DayDocument() {
		super(2);
	}

	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		// While typing, "0" and "3" pass; "00", "32" and "45" fail.
		return super.isValidValue(value) && value.matches("0[1-9]?|[12]\\d?|3[01]?|[4-9]");
	}
}
