/*
 * Specialises BadDateException so callers can tell a bad day from other date errors.
 */
package com.renratra.utils.ui.datefield;

/**
 * A day outside 1 to the month's last day.
 */
public class BadDayException extends BadDateException {
	private static final long serialVersionUID = 1L;

	public BadDayException(String message) {
		super(message);
	}
}
