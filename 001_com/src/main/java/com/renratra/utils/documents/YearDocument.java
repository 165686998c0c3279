/*
 * Restricts a year field to at most four digits with no range check: "0000" passes, "20a" fails.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

/**
 * Year of a date field: at most 4 digits.
 */
public class YearDocument extends MaximumLengthDocument {
	private static final long serialVersionUID = 1L;

	public YearDocument() {
		super(4);
	}

	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		return super.isValidValue(value) && value.matches("\\d*");
	}
}
