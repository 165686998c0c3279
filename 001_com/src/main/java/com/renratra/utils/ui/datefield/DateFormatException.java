package com.renratra.utils.ui.datefield;

/**
 * A flag exception to mark when date format is not correct date format.
 */
public class DateFormatException extends BadDateException {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by parseDate for a missing separator, a non-numeric part or a rejected year.
	 */
	public DateFormatException(String date) {
		super("Bad date format: " + date);
	}
}
