/*
 * Paints a cell as an icon with no text.
 */
package com.renratra.swing.table;

import com.renratra.ui.icon.EvoIcon;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell's EvoIcon (small) or Icon, centred and without text.
 */
public class EvoIconCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public EvoIconCellRenderer() {
		setHorizontalAlignment(CENTER);
	}

	@Override
	protected void setValue(Object value) {
		// An EvoIcon is asked for its small size, a plain Icon is used as is, and any other value,
		// including null, shows no icon.
		setIcon(value instanceof EvoIcon ? ((EvoIcon) value).getIcon(EvoIcon.EvoIconSize.SMALL) : value instanceof Icon ? (Icon) value : null);
		// The super setValue is not called, so no text is set; clearing it removes text set
		// earlier on this shared renderer.
		setText(null);
	}
}
