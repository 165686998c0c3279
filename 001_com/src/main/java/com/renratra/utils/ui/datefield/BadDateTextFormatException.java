/*
 * Subtype of BadDateException, caught by the same handlers as the other date errors.
 */
package com.renratra.utils.ui.datefield;

/**
 * A date part whose text is not a number.
 */
public class BadDateTextFormatException extends BadDateException {
	private static final long serialVersionUID = 1L;

	public BadDateTextFormatException(String message) {
		super(message);
	}
}
