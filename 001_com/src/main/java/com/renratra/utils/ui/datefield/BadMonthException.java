/*
 * Specialises BadDateException so callers can tell a bad month from other date errors.
 */
package com.renratra.utils.ui.datefield;

/**
 * A month text that is no month number or name.
 */
public class BadMonthException extends BadDateException {
	private static final long serialVersionUID = 1L;

	public BadMonthException(String message) {
		super(message);
	}
}
