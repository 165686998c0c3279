/*
 * Prints a two-row table with TablePrinter in debug mode, which writes its XSL-FO document to
 * standard output and opens a preview window. The test sends that output into a buffer and prints
 * on a separate thread. It finds the preview's JLabel with SwingSearch, checks that the label
 * shows an image, and closes the window. The captured FO must hold the filled cell and an empty
 * block for the null one.
 */
package com.renratra.utils.tables.print;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renratra.SwingSearch;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TablePrinterTest {

	@Test(timeout = 60000)
	public void laysTheCellsOutAsFoAndShowsThemInThePreview() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Printing runs off the test thread, so the test stays free to find and close the preview.
		Thread print = new Thread(() -> {
			try {
				TablePrinter printer = new TablePrinter();
				printer.setDebug(true);
				printer.print("TESTE", "", new String[]{"", "1"}, new Object[][]{{"Nome", "Joana"}, {"Morada", null}});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		try {
			print.start();
			JLabel page = SwingSearch.inWindow(JLabel.class);
			assertNotNull(page.getIcon());
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(page).dispose());
			// Waits at most 5 seconds for printing to finish; the finally block then restores the
			// real standard output.
			print.join(5000);
		} finally {
			System.setOut(stdout);
		}
		String fo = out.toString("UTF-8");
		assertTrue(fo, fo.contains("<fo:block>Joana</fo:block></fo:table-cell>"));
		// The null cell is written as an empty block rather than as text.
		assertTrue(fo, fo.contains("<fo:block/></fo:table-cell>"));
	}
}
