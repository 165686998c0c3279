/*
 * Runs the converter's main in a child JVM inside a temporary folder and checks the files it
 * leaves. The fixed folders it writes to are first created under that temporary folder. Once the
 * process exits cleanly, the test checks the files of each step, two expected fragments of the
 * final FO and the PDF header.
 */
package com.renratra.fo.openoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class Openoffice2FoTest {

	/**
	 * The main writes under its fixed Windows folders, relative to the folder it runs in, and prints
	 * on the default printer.
	 */
	@Test(timeout = 120000)
	public void mainWritesEachStepTheFoAndThePdf() throws Exception {
		File work = Files.createTempDirectory("o2f").toFile();
		// The fixed Windows folders become nested folders under the temporary one.
		File steps = new File(work, "C:/Documents and Settings/User/workspace/renratra/src/com/renratra/fo/openoffice");
		File desktop = new File(work, "C:/Documents and Settings/User/Ambiente de trabalho");
		steps.mkdirs();
		desktop.mkdirs();
		// Same Java and class path as the tests; running in the temporary folder makes the
		// relative folders resolve there.
		Process main = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				Openoffice2Fo.class.getName()).directory(work).inheritIO().start();
		assertEquals(0, main.waitFor());
		// Every intermediate step is expected to leave its own .xsl file.
		for (String step : new String[]{"out1", "out2", "out3", "out4", "in5"}) assertTrue(step, new File(steps, step + ".xsl").isFile());
		String fo = new String(Files.readAllBytes(new File(steps, "out5.xsl").toPath()), "UTF-8");
		assertTrue(fo, fo.contains("<fo:block font-family=\"serif\" text-align=\"center\" font-weight=\"bold\">Parágrafo centrado a negrito</fo:block>"));
		assertTrue(fo, fo.contains("<fo:table-cell border=\"0.5pt solid #000000\" padding=\"0.1cm\"><fo:block font-family=\"serif\" font-size=\"10pt\">Joana</fo:block>"));
		byte[] pdf = Files.readAllBytes(new File(desktop, "out.pdf").toPath());
		assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
	}
}
