/*
 * Adds a separator on every addTo call, so one instance can serve several menus.
 */
package com.renratra.utils.menu;

import javax.swing.JMenu;

/**
 * A separator line in a menu.
 */
public class MBSeparatorItem implements MenuBuilderItem {

	@Override
	public void addTo(JMenu menu) {
		menu.addSeparator();
	}
}
