/*
 * Works like IntegerDocument but parses as a long, so values up to 9223372036854775807 pass.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

/**
 * Whole number field kept within the long range.
 */
public class LongDocument extends NumberDocument {
	private static final long serialVersionUID = 1L;

	public LongDocument(int iDigits, int iMinimumLength, boolean isSigned) {
		super(iDigits, iMinimumLength, isSigned);
	}

	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		if (!super.isValidValue(value)) {
			return false;
		}
		try {
			// "9223372036854775808" and "1.5" fail; a lone '-' is kept so a negative number can be
			// started.
			Long.parseLong(value);
			return true;
		} catch (NumberFormatException e) {
			/* Allow '-' */
			return value.equals("-");
		}
	}
}
