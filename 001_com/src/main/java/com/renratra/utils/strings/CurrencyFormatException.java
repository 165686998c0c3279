/*
 * Checked exception with a fixed Portuguese message, so callers of CurrencyString must handle it.
 */
package com.renratra.utils.strings;

/**
 * Thrown by CurrencyString when a text is neither a euro nor an escudo amount.
 */
public class CurrencyFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public CurrencyFormatException() {
		super("Formato de moeda inválido");
	}
}
