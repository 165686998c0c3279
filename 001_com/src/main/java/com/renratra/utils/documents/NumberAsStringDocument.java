/*
 * Text field holding an integer as digits, with an optional leading minus for signed documents,
 * while the parent enforces the length limits. Each character is filtered through isValidNumber
 * and then a digit test.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class NumberAsStringDocument extends MaximumLengthDocument {
	private static final long serialVersionUID = 1L;

	public static final boolean	SIGNED = true;
	public static final boolean UNSIGNED = false;

	private final boolean isSigned;

	public NumberAsStringDocument(int iDigits, boolean isSigned) {
		super(iDigits);
		this.isSigned = isSigned;
	}

	public NumberAsStringDocument(int iMaximumLength, int iMinimumLength, boolean isSigned, JTextComponent textComponent) {
		super(iMaximumLength, iMinimumLength, textComponent);
		this.isSigned = isSigned;
	}
	
	private boolean isValidNumber(char c, int offs) throws BadLocationException {
		/* Spaces are not allowed */
		if (c == (char) 32) {
			return false;
		}
		
		/* Nothing can go before a leading '-', so there is never a second '-' */
		if (offs == 0
				&& isSigned 
				&& getLength() != 0) {

			String oldText = getText(0, getLength());
			if (oldText.charAt(0) == '-') {
				return false;
			}
		}
		
		/* '-' is signed and at position 0 only. */
		if (c == '-' && (!isSigned || offs != 0)) {
			return false;
		}
				
		return super.isValidCharacter(c, offs);
	}

	@Override
	protected boolean isValidCharacter(char c, int offs) throws BadLocationException {
		if (!isValidNumber(c, offs)) {
			return false;
		}
		
		// After the sign rules, only digits and '-' remain, so letters and separators are dropped.
		if (!(Character.isDigit(c) || c == '-')) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Ignores its argument and the maximum. It passes once the document holds at least the minimum
	 * number of characters, a lone "-" included.
	 */
	public boolean isValid(String text) {
		if (getLength() >= iMinimumLength) {
			return true;
		}
		
		return false;
	}
}
