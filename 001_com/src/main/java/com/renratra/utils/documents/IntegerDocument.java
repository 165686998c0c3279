/*
 * Adds to NumberDocument's checks that the text must parse as an int.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Whole number field kept within the int range.
 */
public class IntegerDocument extends NumberDocument {
	private static final long serialVersionUID = 1L;

	public IntegerDocument(int iDigits, int iMinimumLength, boolean isSigned) {
		super(iDigits, iMinimumLength, isSigned);
	}

	public IntegerDocument(int iDigits, int iMinimumLength, boolean isSigned, JTextComponent textComponent) {
		super(iDigits, iMinimumLength, isSigned, textComponent);
	}

	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		if (!super.isValidValue(value)) {
			return false;
		}
		// A lone '-' does not parse but is kept, so a negative number can be started.
		try {
			// Rejects separators and values out of range: "1,5" and "2147483648" fail, while
			// "-2147483648" passes.
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			/* Allow '-' */
			return value.equals("-");
		}
	}
}
