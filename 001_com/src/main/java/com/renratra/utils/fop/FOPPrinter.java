/*
 * A singleton that renders XSL-FO straight to a PrinterJob through FOP's print renderer. It runs
 * either on the calling thread or on a new thread named FOPPrinter.
 */
package com.renratra.utils.fop;

import com.renratra.utils.error.ErrorLogger;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.InputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.render.print.PrintRenderer;

/**
 * Prints an XSL-FO document, laid out by FOP, on the default printer or on one the user chooses.
 */
public class FOPPrinter {

	private static final FOPPrinter INSTANCE = new FOPPrinter();
	/**
	 * Relative URIs in the document resolve against the working directory.
	 */
	private final FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());

	private FOPPrinter() {
	}

	public static FOPPrinter getFOPPrinter() {
		return INSTANCE;
	}

	/**
	 * @param showDialog The user chooses the printer first; cancelling prints nothing.
	 * @param wait Returns only once the document went to the printer; otherwise it is printed in
	 *            the background and a failure is shown to the user.
	 */
	public void printFO(final InputStream fo, boolean showDialog, boolean wait) throws Exception {
		final PrinterJob job = PrinterJob.getPrinterJob();
		// The printer dialog runs on the caller's thread, before any background work starts.
		if (showDialog && !job.printDialog()) return;
		if (wait) {
			print(fo, job);
		} else {
			// From here the background thread reads the stream, so the caller must keep it open
			// and unread until printing ends. This class never closes it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						print(fo, job);
					} catch (Exception e) {
						ErrorLogger.logExceptionAndShow(e);
					}
				}
			}, "FOPPrinter").start();
		}
	}

	private void print(InputStream fo, PrinterJob job) throws Exception {
		FOUserAgent agent = fopFactory.newFOUserAgent();
		// Handing over the job makes FOP print with the printer and settings that were chosen on
		// this job.
		agent.getRendererOptions().put(PrintRenderer.PRINTER_JOB, job);
		TransformerFactory.newInstance().newTransformer().transform(new StreamSource(fo),
				new SAXResult(fopFactory.newFop(MimeConstants.MIME_FOP_PRINT, agent).getDefaultHandler()));
	}
}
