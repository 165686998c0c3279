/*
 * Turns a GridBagLayout container into a GridDefinition in two passes over its components. The
 * first pass places each component and finds the grid's size. The second, knowing that size,
 * stretches REMAINDER spans, marks weighted columns and rows as fill, and collects insets as
 * borders. All of this runs in the constructor, so the results are a snapshot of the container at
 * that moment.
 */
package com.renratra.ui.layout.reader;

import com.renratra.ui.layout.ComponentConstraints;
import com.renratra.ui.layout.GridDefinition;
import com.renratra.ui.layout.LayoutReader;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads a GridBagLayout container as a grid. The cells are the components' grid positions; a row
 * or column whose components have weight fills, the others take their preferred size. The insets
 * met between two cells become the border between them.
 */
public class GridBagLayoutReader implements LayoutReader {

	private final HashMap<Component, ComponentConstraints> constraintsMap = new HashMap<Component, ComponentConstraints>();
	private final GridDefinition gridDefinition;

	public GridBagLayoutReader(Container container) {
		GridBagLayout layout = (GridBagLayout) container.getLayout();
		Component[] components = container.getComponents();
		GridBagConstraints[] gbc = new GridBagConstraints[components.length];
		int[][] cells = new int[components.length][];
		// The grid starts at 1x1, so an empty container still gives one preferred row and one
		// preferred column.
		int columns = 1, rows = 1, x = 0, y = 0;
		for (int i = 0; i < components.length; i++) {
			GridBagConstraints c = gbc[i] = layout.getConstraints(components[i]);
			// A relative position follows the previous component on its row
			x = c.gridx < 0 ? x : c.gridx;
			y = c.gridy < 0 ? y : c.gridy;
			// A gridwidth or gridheight of REMAINDER (0) or RELATIVE (-1) counts as one cell here.
			// REMAINDER spans are widened in the second pass, once the grid size is known.
			int width = Math.max(c.gridwidth, 1), height = Math.max(c.gridheight, 1);
			cells[i] = new int[] { x, y, x + width - 1, y + height - 1 };
			columns = Math.max(columns, x + width);
			rows = Math.max(rows, y + height);
			// REMAINDER ends the row: the next relative component starts at column 0 below this
			// one. For example, after a component at (2,0) with height 1, the next goes to (0,1).
			if (c.gridwidth == GridBagConstraints.REMAINDER) {
				x = 0;
				y += height;
			} else {
				x += width;
			}
		}

		double[] columnsConstraints = new double[columns], rowsConstraints = new double[rows];
		// Every column and row starts as preferred (-1); only weighted ones become fill (-3)
		// below.
		Arrays.fill(columnsConstraints, -1.0);
		Arrays.fill(rowsConstraints, -1.0);
		// One more border than cells: border i lies before cell i, and border n lies after the
		// last cell.
		int[] columnBorders = new int[columns + 1], rowBorders = new int[rows + 1];
		for (int i = 0; i < components.length; i++) {
			int[] cell = cells[i];
			// The last row or column takes what is left of the grid
			if (gbc[i].gridwidth == GridBagConstraints.REMAINDER) cell[2] = columns - 1;
			if (gbc[i].gridheight == GridBagConstraints.REMAINDER) cell[3] = rows - 1;
			// Weight goes to the last column or row of the span, as GridBagLayout gives it
			if (gbc[i].weightx > 0) columnsConstraints[cell[2]] = -3.0;
			if (gbc[i].weighty > 0) rowsConstraints[cell[3]] = -3.0;
			Insets insets = gbc[i].insets;
			// Each border keeps the largest inset that meets it. A left inset of 5 and a right
			// inset of 3 at the same border give 5.
			columnBorders[cell[0]] = Math.max(columnBorders[cell[0]], insets.left);
			columnBorders[cell[2] + 1] = Math.max(columnBorders[cell[2] + 1], insets.right);
			rowBorders[cell[1]] = Math.max(rowBorders[cell[1]], insets.top);
			rowBorders[cell[3] + 1] = Math.max(rowBorders[cell[3] + 1], insets.bottom);
			// ComponentConstraints takes rows first, so the x/y order of the cell array is swapped
			// here.
			constraintsMap.put(components[i], new ComponentConstraints(cell[1], cell[0], cell[3], cell[2]));
		}
		gridDefinition = new GridDefinition(rowsConstraints, columnsConstraints, rowBorders, columnBorders);
		// The borders built above are meant to be used, so the definition is flagged as having
		// them.
		gridDefinition.setHasBorders(true);
	}

	public GridDefinition getGridDefinition() {
		return gridDefinition;
	}

	public HashMap<Component, ComponentConstraints> getConstraintsMap() {
		return constraintsMap;
	}
}
