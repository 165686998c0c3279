/*
 * A stateless singleton that wraps TableLayout. setupLayout must run first, because add and
 * addMargins expect the container's layout to be a TableLayout.
 */
package com.renratra.swing.layout;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Container;

/**
 * Shortcuts for laying containers out with TableLayout: sizes of columns and rows (FILL -1,
 * PREFERRED -2, MINIMUM -3, or pixels), then components by cell.
 */
public class TableLayoutUtils {

	private static final TableLayoutUtils INSTANCE = new TableLayoutUtils();

	/**
	 * The same 5 pixels serve as the gap between cells and as the width of the margin rows and
	 * columns.
	 */
	private static final int GAP = 5;

	public static TableLayoutUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * Cells are kept apart by a gap of 5 pixels.
	 */
	public void setupLayout(Container container, double[] cols, double[] rows) {
		TableLayout layout = new TableLayout(cols, rows);
		layout.setHGap(GAP);
		layout.setVGap(GAP);
		container.setLayout(layout);
	}

	public void add(Container container, Component component, int col, int row) {
		container.add(component, new TableLayoutConstraints(col, row));
	}

	/**
	 * The component spans the cells from (col1, row1) to (col2, row2).
	 */
	public void add(Container container, Component component, int col1, int row1, int col2, int row2) {
		container.add(component, new TableLayoutConstraints(col1, row1, col2, row2));
	}

	/**
	 * Puts an empty column or row of 5 pixels on each side of the grid; the components keep their cells.
	 */
	public void addMargins(Container container) {
		// A container whose layout is not a TableLayout makes this cast throw ClassCastException.
		TableLayout layout = (TableLayout) container.getLayout();
		layout.insertColumn(0, GAP);
		// The column count is read after the first insert, so the new column lands after the last
		// one. Example: 3 columns become 4, and the insert at index 4 gives 5 columns, with
		// margins at 0 and 4.
		layout.insertColumn(layout.getNumColumn(), GAP);
		layout.insertRow(0, GAP);
		// The row count is likewise read after its first insert.
		layout.insertRow(layout.getNumRow(), GAP);
	}
}
