/*
 * Base checked exception of the date-field errors, so a single catch clause handles every subtype.
 */
package com.renratra.utils.ui.datefield;

/**
 * A date, or one of its parts, that cannot be read from a date field.
 */
public class BadDateException extends Exception {
	private static final long serialVersionUID = 1L;

	public BadDateException(String message) {
		super(message);
	}
}
