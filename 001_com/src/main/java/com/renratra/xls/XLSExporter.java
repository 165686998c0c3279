/*
 * exportAndSave asks for a file, adds the extension if needed, builds the whole workbook in memory
 * with createWorkbook and then writes it in one go. The workbook has one sheet: a bold header row
 * of the column names, then one row per ColumnizedObject, reading columns 0 to names.length - 1
 * from each. The exporter keeps no state beyond its lazily made single instance.
 */
package com.renratra.xls;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedObject;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Writes a table's column names and rows to an Excel (.xls) file that the user picks: the names in
 * bold on the first line, then one line per row.
 */
public class XLSExporter {
	private static XLSExporter INSTANCE = null;

	private XLSExporter() {
	}

	/**
	 * Synchronized so that two first calls cannot each create an instance.
	 */
	public static synchronized XLSExporter getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new XLSExporter();
		}
		return INSTANCE;
	}

	/**
	 * Asks where to save; ".xls" is added to a name without it.
	 *
	 * @return false when the user cancels or writing fails (the error is shown).
	 */
	public boolean exportAndSave(Component parent, String[] columnNames, List<? extends ColumnizedObject> rows) {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
		chooser.setDialogTitle("Exportar para Excel");
		chooser.setFileFilter(new FileNameExtensionFilter("Folha de cálculo Excel (*.xls)", "xls"));
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		File file = chooser.getSelectedFile();
		// The check ignores case: "dados" becomes "dados.xls", while "Dados.XLS" is kept as it is.
		if (!file.getName().toLowerCase().endsWith(".xls")) {
			file = new File(file.getPath() + ".xls");
		}
		// Opening the file and building the workbook share one try, so any failure in either is
		// logged, shown and returns false, and the stream is closed either way.
		try (OutputStream out = new FileOutputStream(file)) {
			createWorkbook(columnNames, rows).write(out);
			return true;
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
			return false;
		}
	}

	private HSSFWorkbook createWorkbook(String[] columnNames, List<? extends ColumnizedObject> rows) {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("Tabela");
		HSSFFont bold = book.createFont();
		bold.setBold(true);
		HSSFCellStyle headerStyle = book.createCellStyle();
		headerStyle.setFont(bold);
		HSSFCellStyle dateStyle = book.createCellStyle();
		dateStyle.setDataFormat(book.createDataFormat().getFormat("dd/mm/yyyy"));

		HSSFRow header = sheet.createRow(0);
		// The column names also decide how wide every data row is: getValue is only asked for
		// columns that have a name.
		for (int col = 0; col < columnNames.length; col++) {
			HSSFCell cell = header.createCell(col);
			cell.setCellValue(columnNames[col]);
			cell.setCellStyle(headerStyle);
		}
		int line = 1;
		for (ColumnizedObject row : rows) {
			HSSFRow sheetRow = sheet.createRow(line++);
			for (int col = 0; col < columnNames.length; col++) {
				Object value = row.getValue(col);
				// A null value leaves its cell uncreated, so the spreadsheet shows it empty.
				if (value == null) {
					continue;
				}
				HSSFCell cell = sheetRow.createCell(col);
				if (value instanceof Number) {
					// Every Number is stored as a double, so an Integer 7 becomes the numeric cell
					// 7.0.
					cell.setCellValue(((Number) value).doubleValue());
				} else if (value instanceof Boolean) {
					cell.setCellValue((Boolean) value);
				} else if (value instanceof Date) {
					cell.setCellValue((Date) value);
					cell.setCellStyle(dateStyle);
				} else {
					cell.setCellValue(value.toString());
				}
			}
		}
		// Sizing runs after all rows are in, so each width fits the longest header or value in its
		// column.
		for (int col = 0; col < columnNames.length; col++) {
			sheet.autoSizeColumn(col);
		}
		return book;
	}
}
