/*
 * Checked exception thrown when the system clock reads earlier than the program's last run; it
 * always carries the same fixed message.
 */
package com.renratra.module.licensing.exceptions;

/**
 * The system clock is set before the program's last run.
 */
public class InvalidSystemDateTimeException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidSystemDateTimeException() {
		super("A data do sistema é anterior à da última execução.");
	}
}
