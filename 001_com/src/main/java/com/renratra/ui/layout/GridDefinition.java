/*
 * Holds a grid's row and column sizes and its border widths exactly as given, with no copies, plus
 * a flag telling users whether the borders apply.
 */
package com.renratra.ui.layout;

/**
 * The rows and columns of a grid. A size is a fraction of the whole, a number of pixels, or a code:
 * -3 fill, -2 minimum, -1 preferred. The borders are the gaps around the cells, one more than the
 * cells; they are written out only when the grid has borders.
 */
public class GridDefinition {
	/**
	 * The arrays are shared with the caller, so a change through a getter's array changes this
	 * definition too.
	 */
	private final double[] rowsConstraints, columnsConstraints;
	private final int[] rowBorders, columnBorders;
	/**
	 * Off by default. GridBagLayoutReader turns it on after building its borders.
	 */
	private boolean hasBorders = false;

	public GridDefinition(double[] rowsConstraints, double[] columnsConstraints, int[] rowBorders, int[] columnBorders) {
		this.rowsConstraints = rowsConstraints;
		this.columnsConstraints = columnsConstraints;
		this.rowBorders = rowBorders;
		this.columnBorders = columnBorders;
	}

	public void setHasBorders(boolean hasBorders) {
		this.hasBorders = hasBorders;
	}

	public boolean getHasBorders() {
		return hasBorders;
	}

	public double[] getRowsConstraints() {
		return rowsConstraints;
	}

	public double[] getColumnsConstraints() {
		return columnsConstraints;
	}

	public int[] getRowBorders() {
		return rowBorders;
	}

	public int[] getColumnBorders() {
		return columnBorders;
	}
}
