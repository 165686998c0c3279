/*
 * Checked exception of the entity layer; the cause constructor keeps the original failure
 * reachable through getCause.
 */
package com.renratra.entity.evo;

/**
 * Checked exception of the entity layer; database and reflection failures are wrapped in it.
 */
public class EvoDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public EvoDataException(String message) {
		super(message);
	}

	public EvoDataException(Throwable cause) {
		super(cause);
	}
}
