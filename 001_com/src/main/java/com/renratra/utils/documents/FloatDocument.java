/*
 * Adds no check of its own: input follows DoubleDocument's rules for the given digits, decimals
 * and sign.
 */
package com.renratra.utils.documents;

/**
 * Decimal field whose value is saved as a Float.
 */
public class FloatDocument extends DoubleDocument {
	private static final long serialVersionUID = 1L;

	public FloatDocument(int iDigits, int iDecimals, boolean isSigned) {
		super(iDigits, iDecimals, isSigned);
	}
}
