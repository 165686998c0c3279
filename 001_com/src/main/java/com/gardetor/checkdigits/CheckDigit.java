package com.gardetor.checkdigits;

/**
 * A check digit routine: appends a check digit to a string of digits and verifies codes that
 * carry one as their last character.
 */
public interface CheckDigit {

	/**
	 * Returns the data followed by its check digit.
	 */
	public String encode(String data);

	/**
	 * True when the last character of code is the right check digit for the rest.
	 */
	public boolean verify(String code);

	/**
	 * The check digit (0-9) for a string of data digits.
	 */
	public int computeCheck(String data);

	/**
	 * The check digit of a code, as a number.
	 */
	public int getCheckDigit(String code);

	/**
	 * The data part of a code, without its check digit.
	 */
	public String getData(String code);
}
