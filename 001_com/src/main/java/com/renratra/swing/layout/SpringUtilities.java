/*
 * A static helper that ties every cell of a SpringLayout grid to shared springs.
 */
package com.renratra.swing.layout;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Helpers for containers laid out by a SpringLayout.
 */
public class SpringUtilities {

	private SpringUtilities() {
	}

	/**
	 * Lays the first rows*cols components of parent, whose layout must be a SpringLayout, out as a
	 * grid read row by row. Each column is as wide as its widest cell and each row as tall as its
	 * tallest; the grid starts at (initialX, initialY) with xPad/yPad between cells, and the parent
	 * takes the grid's size.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		// Any other layout manager makes this cast throw ClassCastException.
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				// Components are read row by row: with cols=3, the cell at row 1, column 2 is
				// component 1*3+2=5. A parent with fewer than rows*cols components makes
				// getComponent throw.
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints cell = layout.getConstraints(parent.getComponent(r * cols + c));
				cell.setX(x);
				cell.setWidth(width);
			}
			// After the last column, x also holds one trailing xPad. Example: initialX=5, xPad=5
			// and column widths of 40 and 60 give 5+40+5+60+5=115.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints cell = layout.getConstraints(parent.getComponent(r * cols + c));
				cell.setY(y);
				cell.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints bounds = layout.getConstraints(parent);
		// Tying the parent's EAST and SOUTH edges to the running sums makes its preferred size
		// follow the cells, including the trailing pad.
		bounds.setConstraint(SpringLayout.EAST, x);
		bounds.setConstraint(SpringLayout.SOUTH, y);
	}
}
