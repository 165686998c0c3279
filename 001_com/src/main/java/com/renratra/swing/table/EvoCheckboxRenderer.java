/*
 * Paints Boolean cells with one shared JCheckBox. Every call sets the tick, the colors and the
 * enabled state again, because the same component is reused for every cell.
 */
package com.renratra.swing.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a check box in its middle, ticked for true; null shows unticked.
 */
public class EvoCheckboxRenderer implements TableCellRenderer {
	private final JCheckBox checkBox;

	public EvoCheckboxRenderer(JCheckBox checkBox) {
		this.checkBox = checkBox;
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setBorderPainted(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Boolean.TRUE.equals treats null and any non-Boolean value as unticked instead of
		// throwing.
		checkBox.setSelected(Boolean.TRUE.equals(value));
		checkBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		// Read-only cells, and every cell of a disabled table, paint as disabled.
		checkBox.setEnabled(table.isEnabled() && table.isCellEditable(row, column));
		return checkBox;
	}
}
