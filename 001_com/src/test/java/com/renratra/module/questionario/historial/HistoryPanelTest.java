/*
 * Checks the questionnaire history panel on the sample survey data: a year's summary per record,
 * the details window, the two spreadsheet exports and the deletion of a questionnaire. It reuses
 * edt, find and answer from the requests' test, so blocking dialogs are opened by posted clicks
 * and handled from the test thread. export lets a file chooser pick a temp file and reads back the
 * workbook written to it.
 */
package com.renratra.module.questionario.historial;

import static com.renratra.module.pedidos.ui.EvoRequestMainPanelTest.answer;
import static com.renratra.module.pedidos.ui.EvoRequestMainPanelTest.edt;
import static com.renratra.module.pedidos.ui.EvoRequestMainPanelTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.questionario.QuestionarioProviderFactory;
import com.renratra.module.utilizadores.users.logic.UsersLogic;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * The questionnaire history of the sample survey, as an administrator uses it.
 */
public class HistoryPanelTest {
	private HistoryPanel panel;

	@Test
	public void showsAYearDetailsDeletesAndExports() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			// The sample questionnaires are loaded after the schema they rely on.
			for(String sql : new String[] {"/sql/schema.sql", "/sql/questionarios_exemplo.sql"}) {
				c.createStatement().execute(new String(getClass().getResourceAsStream(sql).readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		assertTrue(UsersLogic.getLogic().login("admin", "admin"));
		edt(() -> {
			panel = new HistoryPanel(null, "Médico", new QuestionarioProviderFactory());
			JFrame frame = new JFrame();
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
			panel.anoText.setText("2024");
			// postActionEvent fires the field's action listeners as Enter would, which loads the
			// year typed.
			panel.anoText.postActionEvent();
			return null;
		});
		assertEquals(2, panel.dataModel.getRowCount());
		// Row order is not fixed, so the record's index is taken from its first column.
		final int ana = "Dra. Ana Silva".equals(panel.dataModel.getRowAt(0).getValue(0)) ? 0 : 1;
		// Its id, 11, is checked again after the deletion.
		assertEquals(11, (int) panel.dataModel.getRowAt(ana).getID());
		assertEquals(1L, (long) panel.dataModel.getRowAt(ana).getValue(1));

		edt(() -> {
			panel.dataTable.setRowSelectionInterval(ana, ana);
			panel.questionariosTable.setRowSelectionInterval(0, 0);
			panel.detalhesButton.doClick();
			return null;
		});
		assertEquals(1, panel.questionariosModel.getRowCount());
		DetalhesWindow detalhes = find(null, DetalhesWindow.class, w -> w.isShowing());
		assertEquals(4, detalhes.model.getRowCount());
		// Row 1 holds an answer and its percentage, 100.
		assertEquals("Sempre", detalhes.model.getRowAt(1).getValue(2));
		assertEquals(100, (int) detalhes.model.getRowAt(1).getValue(3));
		edt(() -> { detalhes.dispose(); return null; });

		HSSFSheet year = export(panel.exportYear).getSheet("2024");
		assertEquals("Resultado Final", year.getRow(2).getCell(10).getStringCellValue());
		// Data rows start at index 4 and come every second row, so the loop steps by two until the
		// record's name.
		int bruno = 4;
		while(!"Dr. Bruno Costa".equals(year.getRow(bruno).getCell(0).getStringCellValue())) bruno += 2;
		assertEquals("Às vezes", year.getRow(bruno).getCell(4).getStringCellValue());
		assertEquals("50%", year.getRow(bruno).getCell(10).getStringCellValue());
		assertEquals(2, export(panel.exportAllYears).getNumberOfSheets());

		SwingUtilities.invokeLater(panel.apagarButton::doClick);
		// After answer(1) the list must be empty, and the provider returns nothing for record 11
		// in 2024.
		answer(1);
		assertEquals(0, panel.questionariosModel.getRowCount());
		assertEquals(0, new QuestionarioProviderFactory().getHistoryDataProv().getListaQuestionariosPorRegistoAndAno(11, 2024).length);
	}

	/**
	 * Presses the button and saves the workbook in the file chooser that opens.
	 */
	private static HSSFWorkbook export(JButton button) throws Exception {
		File file = File.createTempFile("historial", ".xls");
		// The click is posted because the file chooser blocks; the chooser is then found and
		// approved from this thread.
		SwingUtilities.invokeLater(button::doClick);
		JFileChooser chooser = find(null, JFileChooser.class, c -> c.isShowing());
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		// Waits for the events after approval, which write the file, before reading it.
		edt(() -> null);
		try (FileInputStream in = new FileInputStream(file)) {
			return new HSSFWorkbook(in);
		}
	}
}
