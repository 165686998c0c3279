/*
 * Exports a table's rows either to a spreadsheet, by delegating to the XLS exporter, or to PDF.
 * For PDF it builds a JDOM document of column names and cell texts and hands it, with an XSL
 * template, to a preview window. One lazily created instance is shared.
 */
package com.renratra.swing.table;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.fop.FOPFactory;
import com.renratra.utils.fop.FOPPreviewWindow;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.xls.XLSExporter;

import java.awt.Component;
import java.io.InputStream;
import java.util.List;

import org.jdom.Element;

public class EvoTableExporter {
    public enum EXPORT {
        PDF,
        XLS,
    }

    private static EvoTableExporter INSTANCE = null;

    private static final String XSL_TEMPLATE = "com/renratra/swing/table/template/evotable_export.xsl";
    private static final String XSL_TEMPLATE_LANDSCAPE = "com/renratra/swing/table/template/evotable_export_landscape.xsl";

    private EvoTableExporter() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized EvoTableExporter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EvoTableExporter();
        }
        return INSTANCE;
    }

    public <ROW_CLASS extends ColumnizedObject> boolean exportToXLS(EvoTable<ROW_CLASS> table) {
         // The table itself is passed as the parent component.
         return exportToXLS(table, table.getColumnNames(), table.getValues());
    }

    public <ROW_CLASS extends ColumnizedObject> boolean exportToXLS(Component parent, String[] columnNames, List<ROW_CLASS> rows) {
        return XLSExporter.getInstance().exportAndSave(parent, columnNames, rows);
    }

    public <ROW_CLASS extends ColumnizedObject> void exportToPDF(EvoTable<ROW_CLASS> table, boolean landscape) {
        String[] columns = table.getColumnNames();
        List<ROW_CLASS> rows = table.getValues();

        Element root = new Element("root");
        Element columnsElement = new Element("columns");
        for (String colName : columns) {
            Element columnElem = new Element("name");
            columnElem.setText(colName);
            columnsElement.addContent(columnElem);
        }

        // Each row gets one column element per header name, read by index with getValue; e.g.
        // headers A and B with values x and null give two column elements with texts "x" and
        // empty.
        Element rowsElement = new Element("rows");
        for (ROW_CLASS row : rows) {
            Element rowElem = new Element("row");
            for (int i = 0; i < columns.length; i++) {
                Object obj = row.getValue(i);
                Element rowColumnElem = new Element("column");
                rowColumnElem.setText(obj == null ? "" : obj.toString());
                rowElem.addContent(rowColumnElem);
            }
            rowsElement.addContent(rowElem);
        }

        root.addContent(columnsElement);
        root.addContent(rowsElement);

        try {
            // The landscape flag only selects which classpath template is loaded; any failure
            // while loading or building the preview is logged and shown instead of thrown.
            InputStream xslIn = getClass().getClassLoader().getResourceAsStream(landscape ? XSL_TEMPLATE_LANDSCAPE : XSL_TEMPLATE);
            FOPPreviewWindow window = FOPFactory.createFOPPreviewWindow(root, xslIn);
            window.setVisible(true);
        } catch (Exception e) {
            ErrorLogger.logExceptionAndShow(e);
        }
    }
}
