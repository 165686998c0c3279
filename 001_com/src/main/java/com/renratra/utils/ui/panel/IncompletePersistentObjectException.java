/*
 * Checked exception whose message a caller can show to the user when a save is refused.
 */
package com.renratra.utils.ui.panel;

/**
 * Thrown by an edition panel asked to save while a mandatory field is empty or invalid.
 */
public class IncompletePersistentObjectException extends Exception {
	private static final long serialVersionUID = 1L;

	public IncompletePersistentObjectException(String message) {
		super(message);
	}
}
