/*
 * Reads a container whose children are placed by absolute position and derives a table grid from
 * it. Each child's left, right, top and bottom edges become grid lines, and each child is recorded
 * with the range of cells it covers. Reading happens in the constructor, so getGridDefinition and
 * getConstraintsMap are filled as soon as the object exists. Column and row sizes are chosen from
 * the cell sizes and from which component types occupy them. createOutput and main put a read
 * panel under a live TableLayout in a window for viewing.
 */
package com.renratra.ui.layout.reader;

import com.renratra.ui.layout.ComponentConstraints;
import com.renratra.ui.layout.GridDefinition;
import com.renratra.ui.layout.LayoutReader;
import com.renratra.utils.ui.calendar.JCalendarPanel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NullLayoutReader implements LayoutReader {

    protected GridDefinition gridDefinition;
    /**
     * Keyed by component; each value holds the zero-based first and last row and column of the
     * cells the component covers.
     */
    protected final HashMap<Component, ComponentConstraints> constraintsMap = new HashMap<Component, ComponentConstraints>();
    protected final Container container;


    /**
     * Column index to minimum flag. A column ends TRUE only when every component covering it is a
     * JLabel: a label never replaces an existing entry, while any other component forces FALSE.
     */
    protected HashMap<Integer, Boolean> MINIMUM_COLUMNS = new HashMap<Integer, Boolean>();
    /**
     * Row index to TRUE when any text field, check box, radio button or JCalendarPanel covers that
     * row; other rows have no entry.
     */
    protected HashMap<Integer, Boolean> MINIMUM_ROWS = new HashMap<Integer, Boolean>();

    public NullLayoutReader(Container container) {
        this.container = container;
        this.read();
    }

    protected void read() {
        Component[] components = container.getComponents();

        ArrayList<Integer> columnLimits = new ArrayList<Integer>();

        // The container's own edges are the outer grid lines, so the grid spans the whole
        // container.
        columnLimits.add(0);
        columnLimits.add((int) container.getSize().getWidth());

        ArrayList<Integer> rowLimits = new ArrayList<Integer>();
        rowLimits.add(0);
        rowLimits.add((int) container.getSize().getHeight());


        // First pass: every distinct edge must be in the sorted line lists before any cell index
        // can be looked up.
        for (Component component : components) {
            Point location = component.getLocation();
            int sx = (int) location.getX();
            int sy = (int) location.getY();
            Dimension size = component.getSize();
            int width = (int) size.getWidth();
            int height = (int) size.getHeight();

            int ex = sx + width;
            int ey = sy + height;

            addLimit(columnLimits, sx);
            addLimit(columnLimits, ex);
            addLimit(rowLimits, sy);
            addLimit(rowLimits, ey);
        }

        for (Component component : components) {
            Point location = component.getLocation();
            int sx = (int) location.getX();
            int sy = (int) location.getY();
            Dimension size = component.getSize();
            int width = (int) size.getWidth();
            int height = (int) size.getHeight();


            int ex = sx + width;
            int ey = sy + height;

            int firstRow = getLimitIndex(rowLimits, sy);
            int lastRow = getLimitIndex(rowLimits, ey) - 1;
            int firstColumn = getLimitIndex(columnLimits, sx);
            int lastColumn = getLimitIndex(columnLimits, ex) - 1;

            if (component instanceof JLabel) {
                for (int column = firstColumn; column <= lastColumn; column++) {
                    if (!MINIMUM_COLUMNS.containsKey(column)) {
                        MINIMUM_COLUMNS.put(column, Boolean.TRUE);
                    }
                }
            } else {
                for (int column = firstColumn; column <= lastColumn; column++) {
                    MINIMUM_COLUMNS.put(column, Boolean.FALSE);
                }
            }


            if (component instanceof JTextField
                    || component instanceof JCheckBox
                    || component instanceof JRadioButton
                    || component instanceof JCalendarPanel
                    ) {
                for (int row = firstRow; row <= lastRow; row++) {
                    MINIMUM_ROWS.put(row, Boolean.TRUE);
                }
            }

            constraintsMap.put(component, new ComponentConstraints(firstRow, firstColumn, lastRow, lastColumn));
        }

        this.createGrid(columnLimits, rowLimits);
    }

    public GridDefinition getGridDefinition() {
        return gridDefinition;
    }

    public HashMap<Component, ComponentConstraints> getConstraintsMap() {
        return constraintsMap;
    }

    protected void createGrid(ArrayList<Integer> columnLimits, ArrayList<Integer> rowLimits) {
        double[] columnsConstraints = getConstraints(columnLimits, MINIMUM_COLUMNS);
        double[] rowsConstraints = getConstraints(rowLimits, MINIMUM_ROWS);
        int[] rowBorders = getBorders(rowLimits);
        int[] columnBorders = getBorders(columnLimits);

        this.gridDefinition = new GridDefinition(rowsConstraints, columnsConstraints, rowBorders, columnBorders);
        // Borders are all zero and flagged as absent, so LayoutConverter writes only cell sizes
        // and leaves cell indexes unshifted.
        this.gridDefinition.setHasBorders(false);
    }

    /**
     * One zero per grid line, which is one more than the number of cells.
     */
    protected int[] getBorders(ArrayList<Integer> limits) {
        int[] borders = new int[limits.size()];
        for (int b = 0; b < borders.length; b++) {
            borders[b] = 0;
        }

        return borders;
    }

    protected double[] getConstraints(ArrayList<Integer> limits, HashMap<Integer, Boolean> MINIMUMS) {
        double[] constraints = new double[limits.size() - 1];
        double max = 0, total = 0;
        int width;
        for (int l = 0; l < limits.size() - 1; l++) {
            width = limits.get(l + 1) - limits.get(l) + 1;
            if (width > max) {
                max = width;
            }
            total += width;
        }

        // grid codes: -2 minimum, -3 fill, otherwise the share of the total size
        for (int c = 0; c < constraints.length; c++) {
            width = limits.get(c + 1) - limits.get(c) + 1;
            if (Boolean.TRUE.equals(MINIMUMS.get(c))) {
                constraints[c] = -2.0;
            } else {
                if (width == max) {
                    constraints[c] = -3.0;
                } else {
                    constraints[c] = (int) (width / total * 1000) / 1000d;
                }
            }

        }

        return constraints;
    }

    /**
     * Inserts the value before the first larger line, keeping the list sorted and free of
     * duplicates. A value beyond the last line is never added because no line is larger; a value
     * below 0 goes to the front.
     */
    protected void addLimit(ArrayList<Integer> limits, int limit) {
        if (!limits.contains(limit)) {
            for (int r = 0; r < limits.size(); r++) {
                if (limits.get(r) > limit) {
                    limits.add(r, limit);
                    break;
                }
            }
        }
    }

    /**
     * A value missing from the list yields 0, so an edge past the container's right or bottom side
     * gives a last cell of -1.
     */
    protected int getLimitIndex(ArrayList<Integer> limits, int limit) {
        for (int r = 0; r < limits.size(); r++) {
            if (limits.get(r) == limit) {
                return r;
            }
        }

        return 0;
    }

    /**
     * Border slots take even indexes and cells take odd ones, and the grid codes are mapped to
     * TableLayout's own values: -1 fill, -3 minimum, -2 preferred. Adding each component to panel2
     * takes it out of the container that was read.
     */
    protected void createOutput() {
        JPanel panel2 = new JPanel();
        GridDefinition gd = this.getGridDefinition();
        HashMap<Component, ComponentConstraints> map = this.getConstraintsMap();

        double[] tColumns = new double[gd.getColumnsConstraints().length * 2 + 1];

        for (int c = 0; c < gd.getColumnBorders().length; c++) {
            tColumns[c * 2] = gd.getColumnBorders()[c];
        }

        // translate grid codes (-3 fill, -2 minimum, -1 preferred) to TableLayout values
        for (int c = 0; c < gd.getColumnsConstraints().length; c++) {
            if (gd.getColumnsConstraints()[c] == -3.0) {
                tColumns[c * 2 + 1] = -1.0;
            } else if (gd.getColumnsConstraints()[c] == -2.0) {
                tColumns[c * 2 + 1] = -3.0;
            } else if (gd.getColumnsConstraints()[c] == -1.0) {
                tColumns[c * 2 + 1] = -2.0;
            } else {
                tColumns[c * 2 + 1] = gd.getColumnsConstraints()[c];
            }
        }

        double[] tRows = new double[gd.getRowsConstraints().length * 2 + 1];

        for (int r = 0; r < gd.getRowsConstraints().length; r++) {
            tRows[r * 2] = gd.getRowBorders()[r];
        }

        for (int r = 0; r < gd.getRowsConstraints().length; r++) {
            if (gd.getRowsConstraints()[r] == -3.0) {
                tRows[r * 2 + 1] = -1.0;
            } else if (gd.getRowsConstraints()[r] == -2.0) {
                tRows[r * 2 + 1] = -3.0;
            } else if (gd.getRowsConstraints()[r] == -1.0) {
                tRows[r * 2 + 1] = -2.0;
            } else {
                tRows[r * 2 + 1] = gd.getRowsConstraints()[r];
            }

        }

        panel2.setLayout(new TableLayout(tColumns, tRows));

        ComponentConstraints constraints;

        for (Component component : map.keySet()) {
            constraints = map.get(component);

            // Cells shift to odd indexes here whether or not the grid has borders.
            panel2.add(component, new TableLayoutConstraints(
                    constraints.getFirstColumn() * 2 + 1,
                    constraints.getFirstRow() * 2 + 1,
                    constraints.getLastColumn() * 2 + 1,
                    constraints.getLastRow() * 2 + 1));
        }

        JFrame frm = new JFrame();
        frm.getContentPane().setLayout(new GridLayout(1, 1));
        frm.getContentPane().add(panel2);
        frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frm.pack();
        frm.setTitle("2");
        frm.setVisible(true);

    }

    /**
     * Places four components by absolute position in a panel, shows it, then reads it and opens
     * the TableLayout preview in a second window.
     */
    public static void main(String[] args) {
        JPanel p = new JPanel();

        p.setLayout(null);

        JTextField newItemField = new JTextField();
        newItemField.setLocation(12, 12);
        newItemField.setSize(150, 30);
        p.add(newItemField);

        JButton addButton = new JButton("Add");
        addButton.setMnemonic('A');
        addButton.setLocation(174, 12);
        addButton.setSize(100, 30);
        p.add(addButton);

        JList itemsList = new JList();
        JScrollPane scrollPane = new JScrollPane(itemsList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setLocation(12, 45);
        scrollPane.setSize(150, 150);
        p.add(scrollPane);

        JButton removeButton = new JButton("Remove");
        removeButton.setMnemonic('R');
        removeButton.setLocation(174, 45);
        removeButton.setSize(100, 30);
        p.add(removeButton);

        p.setLayout(null);

        JFrame frm = new JFrame();
        frm.getContentPane().setLayout(new GridLayout(1, 1));
        frm.getContentPane().add(p);
        frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frm.setSize(300, 300);
        // Showing the frame first lets its GridLayout give p a size, and read uses that size as
        // the outer grid lines.
        frm.setVisible(true);

        new NullLayoutReader(p).createOutput();

    }
}
