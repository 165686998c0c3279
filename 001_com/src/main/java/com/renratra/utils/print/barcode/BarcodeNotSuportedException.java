/*
 * A checked exception with neither message nor cause, so its type alone signals the failure.
 */
package com.renratra.utils.print.barcode;

/**
 * A printer was asked for a kind of barcode that it cannot print.
 */
public class BarcodeNotSuportedException extends Exception {
	private static final long serialVersionUID = 1L;
}
