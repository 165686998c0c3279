/*
 * Immutable cell range of one component, inclusive at both ends. A component in a single cell has
 * first equal to last, so row 2 to 2 is one row. Note the constructor takes row, column, row,
 * column.
 */
package com.renratra.ui.layout;

/**
 * The cells a component takes in a grid: its first and last row and column, counted from 0.
 */
public class ComponentConstraints {
	private final int firstRow, firstColumn, lastRow, lastColumn;

	public ComponentConstraints(int firstRow, int firstColumn, int lastRow, int lastColumn) {
		this.firstRow = firstRow;
		this.firstColumn = firstColumn;
		this.lastRow = lastRow;
		this.lastColumn = lastColumn;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getFirstColumn() {
		return firstColumn;
	}

	public int getLastRow() {
		return lastRow;
	}

	public int getLastColumn() {
		return lastColumn;
	}
}
