/*
 * Tests two label printers. EPLLabelPrinter first shows a dialog to pick a printer; a background
 * thread presses its default button, and the PDF file count from PrintHandlerTest confirms that
 * one job arrived. ZebraLabelPrinter sends to a local ZebraPrinter stub listening on a port, which
 * keeps each received label with its copies and field lines for the assertions.
 */
package com.renratra.utils.print.labels;

import static org.junit.Assert.assertEquals;

import com.renratra.stubs.zebra.ZebraPrinter;
import com.renratra.utils.print.ColumnToPrint;
import com.renratra.utils.print.LineToPrint;
import com.renratra.utils.print.PrintHandlerTest;

import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.net.InetAddress;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class LabelPrinterTest {

	@Test
	public void eplLabelGoesToThePrinterPickedInTheDialog() throws Exception {
		int before = PrintHandlerTest.pdfCount();
		// The test thread is inside print while the dialog is up, so this thread polls every 50 ms
		// for a showing JDialog and clicks its default button on the event thread.
		Thread clicker = new Thread(() -> {
			try {
				for (;;) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							SwingUtilities.invokeAndWait(() -> ((JDialog) w).getRootPane().getDefaultButton().doClick());
							return;
						}
					}
					Thread.sleep(50);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		clicker.start();
		new EPLLabelPrinter(new JFrame()).print("A-1234", "Paracetamol 500 mg", "2026-12-15", 2);
		// Joins the clicker first, so the PDF wait starts only once the dialog has been answered.
		clicker.join();
		PrintHandlerTest.waitForPdf(before);
	}

	@Test
	public void zebraLabelSendsItsLinesAsZpl() throws Exception {
		// The stub listens on the same port that is given to ZebraLabelPrinter; stopping it in
		// finally frees the port even when an assertion fails.
		ZebraPrinter printer = new ZebraPrinter().start(4998);
		try {
			Font font = new Font(Font.MONOSPACED, Font.PLAIN, 10);
			LineToPrint[] lines = {new LineToPrint(new ColumnToPrint[] {new ColumnToPrint("João Ávila", font, 0, 0)}),
				new LineToPrint(new ColumnToPrint[] {new ColumnToPrint("Lote", font, 0, 0), new ColumnToPrint("Nº 7", font, 100, 0)})};
			new ZebraLabelPrinter(InetAddress.getLoopbackAddress(), 4998, new Point(10, 10)).print(lines, 3);
			// Waits up to 100 times 50 ms, about 5 seconds, for the stub to receive a label.
			for (int i = 0; i < 100 && printer.getLabels().isEmpty(); i++) {
				Thread.sleep(50);
			}
			ZebraPrinter.Label label = printer.getLabels().get(0);
			assertEquals(3, label.copies);
			// Accented characters arrive folded to plain letters ("João Ávila" to "Joao Avila",
			// "Nº" to "No"). Columns at x 0 and 100 land at 50 and 155, and the two lines sit at y
			// 30 and 60.
			assertEquals(Arrays.asList("50,30 Joao Avila", "50,60 Lote", "155,60 No 7"), label.fields);
		} finally {
			printer.stop();
		}
	}
}
