/*
 * Decorates another header renderer. When the delegate returns a JLabel, the label's icon is set
 * after every call, so a reused label never keeps an icon from an earlier column.
 */
package com.renratra.swing.table;

import com.renratra.utils.images.ImageIconLoader;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer that draws the header as its delegate does and puts, for an
 * EvoTableHeaderColumnIconed value, the value's icon after the name.
 */
public class EvoSortableTableHeaderRenderer implements TableCellRenderer {
	private final TableCellRenderer delegate;

	public EvoSortableTableHeaderRenderer(TableCellRenderer delegate) {
		this.delegate = delegate;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Components that are not JLabels come back exactly as the delegate made them.
		if (c instanceof JLabel) {
			JLabel label = (JLabel) c;
			// The icon is set to null when the value carries no icon path, because the delegate
			// may return the same label for every column.
			label.setIcon(value instanceof EvoTableHeaderColumnIconed ? ImageIconLoader.loadImageIconSilent(((EvoTableHeaderColumnIconed) value).getIconPath()) : null);
			// LEADING places the name before the icon.
			label.setHorizontalTextPosition(SwingConstants.LEADING);
		}
		return c;
	}
}
