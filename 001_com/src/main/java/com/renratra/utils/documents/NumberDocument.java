/*
 * Base of the number fields: it checks each typed character and the whole resulting text, and
 * refuses a lone '-' as a finished value.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Number field: digits, '.' or ',' and, when signed, a leading '-'.
 */
public class NumberDocument extends MaximumLengthDocument {
	private static final long serialVersionUID = 1L;

	protected final boolean isSigned;

	public NumberDocument(int iMaximumLength, boolean isSigned) {
		super(iMaximumLength);
		this.isSigned = isSigned;
	}

	public NumberDocument(int iDigits, int iMinimumLength, boolean isSigned) {
		super(iDigits, iMinimumLength);
		this.isSigned = isSigned;
	}

	public NumberDocument(int iDigits, int iMinimumLength, boolean isSigned, JTextComponent textComponent) {
		super(iDigits, iMinimumLength, textComponent);
		this.isSigned = isSigned;
	}

	@Override
	protected boolean isValidCharacter(char c, int offs) throws BadLocationException {
		// '-' is taken only when the field is signed and the sign is typed at offset 0, so "-12"
		// can be typed but "1-2" cannot.
		return Character.isDigit(c) || c == '.' || c == ',' || (c == '-' && isSigned && offs == 0);
	}

	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		// The regex allows any mix of digits and separators, so "1.2,3" passes here;
		// IntegerDocument and LongDocument narrow this by parsing.
		return super.isValidValue(value) && value.matches(isSigned ? "-?[\\d.,]*" : "[\\d.,]*");
	}

	/**
	 * A lone '-' is not a number yet.
	 */
	@Override
	public boolean isValid(String text) {
		return super.isValid(text) && !text.equals("-");
	}
}
