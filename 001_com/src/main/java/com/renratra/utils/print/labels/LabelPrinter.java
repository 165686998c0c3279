/*
 * The contract of a label printer, which may fail with an I/O error or when a line asks for a
 * barcode it does not support.
 */
package com.renratra.utils.print.labels;

import com.renratra.utils.print.LineToPrint;
import com.renratra.utils.print.barcode.BarcodeNotSuportedException;

import java.io.IOException;

/**
 * Prints lines of text on labels, the given number of copies.
 */
public interface LabelPrinter {
	public void print(LineToPrint[] lines, int copies) throws IOException, BarcodeNotSuportedException;
}
