/*
 * Renders numeric table cells as one progress bar with its text painted on it. The same bar
 * instance is returned for every cell, and each call sets its value again.
 */
package com.renratra.swing.table;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell's number as a progress bar between a minimum and a maximum, with its percentage;
 * an empty cell shows the minimum.
 */
public class ProgressCellRenderer extends JProgressBar implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public ProgressCellRenderer(int min, int max) {
		super(min, max);
		setStringPainted(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
		// A fraction is cut down by intValue. Null or any non-number shows as the minimum.
		// JProgressBar's range model keeps values inside min..max, so a value of 150 on a 0..100
		// bar shows as 100.
		setValue(value instanceof Number ? ((Number) value).intValue() : getMinimum());
		return this;
	}
}
