/*
 * Turns the absolute or GridBag layout of a Swing window or panel into Java source text for a
 * TableLayout and writes that text to a file. convert first names every component field of the
 * owner after its field, so the generated statements can refer to components by those names. It
 * then hands the canvas and each plain JPanel field to process. process picks a LayoutReader by
 * the panel's layout manager, and createLayout renders the reader's grid definition and cell spans
 * as TableLayout construction, setLayout and add statements.
 */
package com.renratra.ui.layout;

import com.renratra.ui.layout.reader.GridBagLayoutReader;
import com.renratra.ui.layout.reader.NullLayoutReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class LayoutConverter {

    /**
     * Prepended as is to the owner's class name turned into a path, so it needs its own trailing
     * separator: with "out/" and class a.b.Foo the file is out/a/b/Foo_NL.txt.
     */
    protected final String basePath;

    public LayoutConverter(String basePath) {
        this.basePath = basePath;
    }


    public void convert(Container owner, JPanel canvas) {
        try {
        Class<? extends Container> cls = owner.getClass();
            /* name every component field after its field and collect the plain JPanels */
            Field[] fields = cls.getDeclaredFields();
            LinkedList<JPanel> jpanelFields = new LinkedList<JPanel>();
            for (Field field : fields) {
                // setAccessible lets private fields be read; getDeclaredFields covers only fields
                // declared in the owner's own class, not inherited ones.
                field.setAccessible(true);
                Object fieldValue = field.get(owner);
                if (fieldValue != null && fieldValue instanceof JComponent) {
                    ((JComponent) fieldValue).setName(field.getName());
                    // Exact class match: subclasses of JPanel are named but not converted on their
                    // own.
                    if (fieldValue.getClass().equals(JPanel.class)) {
                        jpanelFields.add((JPanel) fieldValue);
                    }
                }
            }

            // When the canvas is the content pane of a JFrame or JDialog, the generated code
            // refers to it through getContentPane() and a "contentPane" variable instead of a
            // field name.
            boolean contentPane = (owner instanceof JFrame && ((JFrame) owner).getContentPane().equals(canvas)
                    || owner instanceof JDialog && ((JDialog) owner).getContentPane().equals(canvas));

            // The canvas block comes first, then one block per collected panel, each followed by a
            // newline.
            String code = this.process(canvas, contentPane) + "\n";
            for (JPanel panel : jpanelFields) {
                code += this.process(panel, false) + "\n";
            }

            // When no panel had a readable layout, every process call returned an empty string and
            // only newlines remain, so no file is written.
            if (code.trim().length() > 0) {
                String name = basePath + cls.getName().replace('.', File.separatorChar);
                File outF = new File(name + "_NL.txt");
                System.out.println(outF);
                // createNewFile does not create missing parent directories; the IOException that
                // follows is caught below and only printed.
                outF.createNewFile();
                FileOutputStream fos = new FileOutputStream(outF);
                fos.write(code.getBytes());
                fos.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only a null layout or a GridBagLayout can be converted; any other layout manager yields an
     * empty string.
     */
    protected String process(JPanel panel, boolean contentPane) {
        LayoutManager layout = panel.getLayout();

        LayoutReader layoutReader = null;

        if (layout == null) {
            layoutReader = new NullLayoutReader(panel);
        }
        else if (layout instanceof GridBagLayout) {
            layoutReader = new GridBagLayoutReader(panel);
        }
        String code = "";

        if (layoutReader != null) {
            GridDefinition gridDefinition = layoutReader.getGridDefinition();
            HashMap<Component, ComponentConstraints> constraintsMap = layoutReader.getConstraintsMap();
            code = this.createLayout(panel, gridDefinition, constraintsMap, contentPane);
        }

        return code;
    }

    /**
     * Returns tab-indented statements that declare the layout, set it on the panel and add each
     * component with its cell span.
     */
    protected String createLayout(JPanel panel, GridDefinition gridDefinition, HashMap<Component, ComponentConstraints> constraintsMap, boolean contentPane) {
        double[] tColumns = new double[gridDefinition.getColumnsConstraints().length * 2 + 1];

        for (int c = 0; c < gridDefinition.getColumnBorders().length; c++) {
            tColumns[c * 2] = gridDefinition.getColumnBorders()[c];
        }

        // grid codes: -3 fill, -2 minimum, -1 preferred
        for (int c = 0; c < gridDefinition.getColumnsConstraints().length; c++) {
            if (gridDefinition.getColumnsConstraints()[c] == -3.0) {
                tColumns[c * 2 + 1] = -1.0;
            } else if (gridDefinition.getColumnsConstraints()[c] == -2.0) {
                tColumns[c * 2 + 1] = -3.0;
            } else if (gridDefinition.getColumnsConstraints()[c] == -1.0) {
                tColumns[c * 2 + 1] = -2.0;
            } else {
                tColumns[c * 2 + 1] = gridDefinition.getColumnsConstraints()[c];
            }
        }

        double[] tRows = new double[gridDefinition.getRowsConstraints().length * 2 + 1];

        for (int r = 0; r < gridDefinition.getRowsConstraints().length; r++) {
            tRows[r * 2] = gridDefinition.getRowBorders()[r];
        }

        for (int r = 0; r < gridDefinition.getRowsConstraints().length; r++) {
            if (gridDefinition.getRowsConstraints()[r] == -3.0) {
                tRows[r * 2 + 1] = -1.0;
            } else if (gridDefinition.getRowsConstraints()[r] == -2.0) {
                tRows[r * 2 + 1] = -3.0;
            } else if (gridDefinition.getRowsConstraints()[r] == -1.0) {
                tRows[r * 2 + 1] = -2.0;
            } else {
                tRows[r * 2 + 1] = gridDefinition.getRowsConstraints()[r];
            }

        }

        String code =  "";

        // The arrays take the grid codes as TableLayout constants (-3 FILL, -2 MINIMUM, -1
        // PREFERRED), and any other value is written as the number itself. With borders, border
        // sizes are interleaved: border0, cell0, border1, cell1, and so on, ending with a border.
        code += "\tTableLayout " + (contentPane ? "contentPane" : panel.getName()) + "Layout = new TableLayout(\n";
        String line = "\t\tnew double[]{ ";
        if (gridDefinition.getHasBorders()) {
            line += gridDefinition.getColumnBorders()[0] + ", ";
        }
        for (int c = 0; c < gridDefinition.getColumnsConstraints().length; c++) {
            // The line is flushed once it passes 80 characters, checked before each entry, so a
            // line can run somewhat past 80. The trailing ", " before the closing brace is legal
            // in a Java array initializer.
            if (line.length() > 80) {
                code += line + "\n";
                line = "\t\t";
            }
            if (gridDefinition.getColumnsConstraints()[c] == -3.0) {
                line += "TableLayout.FILL, ";
            } else if (gridDefinition.getColumnsConstraints()[c] == -2.0) {
                line += "TableLayout.MINIMUM, ";
            } else if (gridDefinition.getColumnsConstraints()[c] == -1.0) {
                line += "TableLayout.PREFERRED, ";
            } else {
                line += gridDefinition.getColumnsConstraints()[c] + ", ";
            }
            if (gridDefinition.getHasBorders()) {
                line += gridDefinition.getColumnBorders()[c + 1] + ", ";
            }
        }
        code += line + "},\n";
        line = "\t\tnew double[]{ ";
        if (gridDefinition.getHasBorders()) {
            line += gridDefinition.getRowBorders()[0] + ", ";
        }
        for (int c = 0; c < gridDefinition.getRowsConstraints().length; c++) {
            if (line.length() > 80) {
                code += line + "\n";
                line = "\t\t";
            }
            if (gridDefinition.getRowsConstraints()[c] == -3.0) {
                line += "TableLayout.FILL, ";
            } else if (gridDefinition.getRowsConstraints()[c] == -2.0) {
                line += "TableLayout.MINIMUM, ";
            } else if (gridDefinition.getRowsConstraints()[c] == -1.0) {
                line += "TableLayout.PREFERRED, ";
            } else {
                line += gridDefinition.getRowsConstraints()[c] + ", ";
            }
            if (gridDefinition.getHasBorders()) {
                line += gridDefinition.getRowBorders()[c + 1] + ", ";
            }
        }
        code += line + "} );\n";
        code += "\t" + (contentPane ? "getContentPane()" : panel.getName())
                + ".setLayout( " + (contentPane ? "contentPane" : panel.getName()) + "Layout );\n";

        ComponentConstraints constraints;
        int firstColumn, lastColumn, firstRow, lastRow;
        // HashMap iteration gives the add statements no fixed order. Component names are those set
        // by convert for fields; any other component keeps whatever name it already had.
        for (Component component : constraintsMap.keySet()) {
            constraints = constraintsMap.get(component);
            // With borders, each cell sits at an odd index between border slots, so cell 2 becomes
            // index 5, with borders at 0, 2 and 4.
            firstRow = gridDefinition.getHasBorders() ? (constraints.getFirstRow() * 2 + 1) : constraints.getFirstRow();
            lastRow = gridDefinition.getHasBorders() ? (constraints.getLastRow() * 2 + 1) : constraints.getLastRow();
            firstColumn = gridDefinition.getHasBorders() ? (constraints.getFirstColumn() * 2 + 1) : constraints.getFirstColumn();
            lastColumn = gridDefinition.getHasBorders() ? (constraints.getLastColumn() * 2 + 1) : constraints.getLastColumn();
            code += "\t" + (contentPane ? "getContentPane()" : panel.getName()) + ".add( "
                    + component.getName() + ", new TableLayoutConstraints( "
                    + firstColumn + ", " + firstRow;
            // A single cell uses the short two-index constraint; a span also writes its last
            // column and row.
            if (firstRow != lastRow || firstColumn != lastColumn) {
                code += ", " + lastColumn + ", " + lastRow;
            }
            code += " ) );\n";

        }

        return code;
    }
}
