/*
 * Exports a two-row table to XLS and to PDF and checks the output. As the assertions show, the
 * first element of each row array is not exported, so the two headers line up with the name and
 * the value. showing polls the open windows for one of a given type. The XLS export runs on its
 * own thread because it waits on a file chooser that the test thread fills in.
 */
package com.renratra.swing.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.fop.FOPPreviewWindow;
import com.renratra.utils.tables.ColumnizedObjectArray;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class EvoTableExporterTest {

	private static EvoTable<ColumnizedObjectArray> table() {
		EvoTable<ColumnizedObjectArray> table = new EvoTable<ColumnizedObjectArray>("Nome", "Valor");
		table.setValues(Arrays.asList(new ColumnizedObjectArray(new Object[] {1, "Ana", 2.5}, true),
				new ColumnizedObjectArray(new Object[] {2, "Bruno", null}, true)));
		return table;
	}

	/**
	 * Up to 200 polls, 50 ms apart, about ten seconds, before failing with an AssertionError.
	 */
	private static <W extends Window> W showing(Class<W> type) throws InterruptedException {
		for (int n = 0; n < 200; n++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	@Test
	public void xlsExportWritesTheChosenFile() throws Exception {
		File dir = Files.createTempDirectory("xls").toFile();
		AtomicBoolean saved = new AtomicBoolean();
		Thread export = new Thread(() -> saved.set(EvoTableExporter.getInstance().exportToXLS(table())));
		export.start();
		JDialog dialog = showing(JDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser chooser = EvoTableTest.find(dialog.getContentPane(), JFileChooser.class);
			// Given without an extension; the file is expected to come out as tabela.xls.
			chooser.setSelectedFile(new File(dir, "tabela"));
			chooser.approveSelection();
		});
		// Waits up to ten seconds for the export to finish; saved then holds its result.
		export.join(10000);
		assertTrue(saved.get());
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File(dir, "tabela.xls")))) {
			HSSFSheet sheet = book.getSheetAt(0);
			assertEquals("Valor", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals("Ana", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals(2.5, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
			assertEquals("Bruno", sheet.getRow(2).getCell(0).getStringCellValue());
			// Last row index 2: the header row plus two data rows.
			assertEquals(2, sheet.getLastRowNum());
		}
	}

	@Test
	public void pdfExportShowsTheRenderedPagesInAPreview() throws Exception {
		// The preview window is found after the call returns, from the test thread.
		SwingUtilities.invokeAndWait(() -> table().export(EvoTableExporter.EXPORT.PDF, true));
		FOPPreviewWindow preview = showing(FOPPreviewWindow.class);
		// The page image is read before the window is disposed, and checked afterwards.
		Icon page = EvoTableTest.find(preview.getContentPane(), JLabel.class).getIcon();
		SwingUtilities.invokeAndWait(() -> preview.dispose());
		// A page wider than it is tall means landscape.
		assertTrue("a landscape page", page.getIconWidth() > page.getIconHeight());
	}
}
