/*
 * Prints through PrintHandler without a dialog to the CUPS queue named by the
 * evutils.defaultprinter property, and confirms each job by counting the PDF files that appear.
 * LabelPrinterTest shares pdfCount and waitForPdf: a test reads the count before printing and then
 * waits for exactly one more file. The header and footer callbacks record the page numbers they
 * are called with.
 */
package com.renratra.utils.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PrintHandlerTest {

	/**
	 * The PDF files that the CUPS PDF printer (queue "PDF") wrote for this user so far.
	 */
	public static int pdfCount() {
		// list returns null when the folder does not exist yet, and that case counts as zero
		// files.
		String[] files = new File(System.getProperty("user.home"), "PDF").list();
		return files == null ? 0 : files.length;
	}

	public static void waitForPdf(int before) throws InterruptedException {
		// Polls up to 300 times, 100 ms apart, which is about 30 seconds, and stops as soon as the
		// count changes.
		for (int i = 0; i < 300 && pdfCount() == before; i++) {
			Thread.sleep(100);
		}
		// Fails both when no file arrived in time and when more than one did.
		assertEquals(before + 1, pdfCount());
	}

	@Test
	public void printsThePagesWithTheirHeaderAndFooter() throws Exception {
		System.setProperty("evutils.defaultprinter", "PDF");
		Font font = new Font(Font.SERIF, Font.PLAIN, 10);
		LineToPrint[] lines = new LineToPrint[100];
		for (int n = 0; n < lines.length; n++) {
			lines[n] = new LineToPrint(new ColumnToPrint[] {new ColumnToPrint("Linha " + n, font, 0, 100),
				new ColumnToPrint("Texto da linha " + n, font, 120, 0)}, 2, 2);
		}
		lines[10] = new PageBreak();
		List<Integer> headers = new ArrayList<Integer>();
		List<Integer> footers = new ArrayList<Integer>();
		int before = pdfCount();
		// A4 body: 770 points less 40 of header and footer (30 on the first page), 14 a line
		PrintHandler handler = new PrintHandler((g, page, n) -> headers.add(n), (g, page, n) -> footers.add(n),
				lines, 15, 15, 20, 20, PrintHandler.WITHOUT_DIALOG);
		// Java printing may call for the same page more than once, so headers can repeat a number.
		// Only the distinct numbers 1 to 3 are compared.
		assertEquals(3, handler.getNumberOfPages());
		assertArrayEquals(new Object[] {1, 2, 3}, headers.stream().distinct().toArray());
		// Footers must see exactly the same sequence of page numbers as headers.
		assertEquals(headers, footers);
		waitForPdf(before);
	}

	@Test(timeout = 120000)
	public void aLineTallerThanThePageGetsAPageOfItsOwn() throws Exception {
		System.setProperty("evutils.defaultprinter", "PDF");
		Font font = new Font(Font.SERIF, Font.PLAIN, 10);
		LineToPrint[] lines = {new LineToPrint(new ColumnToPrint[] {new ColumnToPrint("Antes", font, 0, 0)}, 2, 2),
			new LineToPrint(new ColumnToPrint[] {new ColumnToPrint("Alta", font, 0, 0)}, 1000, 2),
			new LineToPrint(new ColumnToPrint[] {new ColumnToPrint("Depois", font, 0, 0)}, 2, 2)};
		int before = pdfCount();
		PrintHandler handler = new PrintHandler(null, null, lines, 15, 15, 20, 20, PrintHandler.WITHOUT_DIALOG);
		assertEquals(3, handler.getNumberOfPages());
		waitForPdf(before);
	}
}
