/*
 * A closed set of named barcode kinds: the constructor is private, so BARCODES holds the only
 * instances and they can be compared by identity.
 */
package com.renratra.utils.print.barcode;

/**
 * The kinds of barcode that label printers know.
 */
public class Barcode {
	/**
	 * toString returns these names, for display.
	 */
	public static final Barcode[] BARCODES = {new Barcode("Codabar"), new Barcode("Code 39"), new Barcode("Code 11"),
			new Barcode("Codablock"), new Barcode("EAN-8"), new Barcode("EAN-13")};

	private final String name;

	private Barcode(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
