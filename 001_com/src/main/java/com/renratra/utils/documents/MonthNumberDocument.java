/*
 * Restricts a month field to digit strings that are, or can still become, a month from 1 to 12.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

/**
 * Month number of a date field: 1 to 12, typed with at most 2 digits.
 */
public class MonthNumberDocument extends MaximumLengthDocument {
	private static final long serialVersionUID = 1L;

	public MonthNumberDocument() {
		super(2);
	}

	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		// "1" passes while it waits for 0 to 2; "13" and "00" fail.
		return super.isValidValue(value) && value.matches("0[1-9]?|1[012]?|[2-9]");
	}
}
