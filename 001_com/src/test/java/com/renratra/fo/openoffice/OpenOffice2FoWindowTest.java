/*
 * Drives the converter window the way a user would and checks what it writes. Clicks that open a
 * modal box are posted with invokeLater so the test thread can reach the box, while plain field
 * changes run through invokeAndWait. One sample document is tested and processed, then a second is
 * added with a new root match and page regions turned into tables. After each run the XSL template
 * is checked, and after the second the PDF header as well.
 */
package com.renratra.fo.openoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.SwingSearch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OpenOffice2FoWindowTest {

	@Test(timeout = 120000)
	public void testsAFileAndProcessesOneThenTwoFilesIntoAnXslTemplateAndAPdf() throws Exception {
		File dir = Files.createTempDirectory("odf").toFile();
		File xsl = new File(dir, "modelo.xsl"), pdf = new File(dir, "documento.pdf");
		OpenOffice2FoWindow window = new OpenOffice2FoWindow();
		add(window, odt(new File(dir, "a.odt")));
		// The test button acts on the selected input, so the first row is selected before it is
		// clicked.
		SwingUtilities.invokeAndWait(() -> window.inputsTable.setRowSelectionInterval(0, 0));
		SwingUtilities.invokeLater(() -> window.testInputButton.doClick());
		JOptionPane message = SwingSearch.inWindow(JOptionPane.class);
		assertEquals("O ficheiro é válido.", message.getMessage());
		// The message box is closed before the output paths are set and processing starts, all on
		// the event thread.
		SwingUtilities.invokeAndWait(() -> {
			SwingUtilities.getWindowAncestor(message).dispose();
			window.outputText.setText(xsl.getPath());
			window.pdfOutputText.setText(pdf.getPath());
			window.processButton.doClick();
		});
		String template = new String(Files.readAllBytes(xsl.toPath()), "UTF-8");
		assertTrue(template, template.contains("<xsl:template match=\"renratra\">") && template.contains("fo:static-content flow-name=\"xsl-region-before\""));
		// Splitting on a marker gives one more piece than it has occurrences, so one input gives
		// one page sequence.
		assertEquals(1, template.split("<fo:page-sequence").length - 1);
		add(window, odt(new File(dir, "b.odt")));
		SwingUtilities.invokeAndWait(() -> {
			window.baseMatchText.setText("documento");
			// With regions turned into tables each input is expected to give its own table header,
			// so two inputs give two.
			window.pageRegionsToTableCheck.setSelected(true);
			window.processButton.doClick();
		});
		template = new String(Files.readAllBytes(xsl.toPath()), "UTF-8");
		assertTrue(template, template.contains("<xsl:template match=\"documento\">") && template.contains("master-reference=\"d2_Standard\""));
		assertEquals(2, template.split("<fo:table-header>").length - 1);
		// The sample text appears once per input, so two inputs give two copies.
		assertEquals(2, template.split("Documento de exemplo").length - 1);
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		assertEquals("%PDF", new String(bytes, 0, 4, "US-ASCII"));
		window.dispose();
	}

	/**
	 * The click is posted because the chooser it opens is modal; the file is then chosen and
	 * approved on the event thread.
	 */
	private static void add(OpenOffice2FoWindow window, File odt) throws Exception {
		SwingUtilities.invokeLater(() -> window.addInputButton.doClick());
		JFileChooser chooser = SwingSearch.chooser();
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(odt);
			chooser.approveSelection();
		});
	}

	/**
	 * An .odt of the sample styles and content of the pipeline.
	 */
	private static File odt(File file) throws Exception {
		// Only the styles and content parts are zipped, each copied from the test resource with
		// the "_h.xml" suffix.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (String part : new String[]{"styles", "content"}) {
				zip.putNextEntry(new ZipEntry(part + ".xml"));
				try (InputStream in = OpenOffice2FoWindowTest.class.getResourceAsStream(part + "_h.xml")) {
					in.transferTo(zip);
				}
			}
		}
		return file;
	}
}
