/*
 * Numeric field that adds a decimal part, limited to a set number of digits, on top of the checks
 * of NumberDocument.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class DoubleDocument extends NumberDocument {
	private static final long serialVersionUID = 1L;
	
	private int decimals = 0;
	
	/**
	 * In this form the decimal limit takes the same value as the maximum length.
	 */
	public DoubleDocument(int iMaximumLength, boolean isSigned) {
		super(iMaximumLength, isSigned);
		this.decimals = iMaximumLength;
	}
	
	public DoubleDocument(int iDigits, int iDecimals, boolean isSigned) {
		super(iDigits, isSigned);
		this.decimals = iDecimals;
	}

	public DoubleDocument(int iDigits, int iMinimumLength, int iDecimals, boolean isSigned) {
		super(iDigits, iMinimumLength, isSigned);
		this.decimals = iDecimals;
	}
	
	public DoubleDocument(int iDigits, int iMinimumLength, int iDecimals, boolean isSigned, JTextComponent textComponent) {
		super(iDigits, iMinimumLength, isSigned, textComponent);
		this.decimals = iDecimals;
	}
	
	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		// Text that Double.parseDouble rejects is refused, except a lone "-", so that a negative
		// number can be started.
		if (!super.isValidValue(value)) {
			return false;
		}

		try {
			Double.parseDouble(value);
		} catch (NumberFormatException e) {
			/* Allow '-' */
			if (value.equals("-")) {
				return true;
			}
			
			return false;
		}

		/* Rejects more decimals than allowed */
		if (value.matches("-?\\d*?[.,]\\d{"+(decimals+1)+"}")) {
			System.out.println("INVALID: "+value);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Text ending in '.' or ',' fails, for example "3.". Empty or blank text skips that test and
	 * is judged by the parent alone.
	 */
	public boolean isValid(String text) {
		boolean lastCharIsValid =
					(text == null || text.trim().length() == 0)? true : !text.substring(text.length() - 1, text.length()).matches("[.,]");
		
		if (super.isValid(text) && lastCharIsValid) {
			return true;
		}
		
		return false;
	}
}
