/*
 * A static builder that creates a menu with a mnemonic and lets each item add itself, in array
 * order. An empty array yields an empty menu.
 */
package com.renratra.utils.menu;

import javax.swing.JMenu;

/**
 * Builds a menu from its items, in order.
 */
public final class MenuBuilder {

	private MenuBuilder() {
	}

	public static JMenu buildMenu(String title, char mnemonic, MenuBuilderItem[] items) {
		JMenu menu = new JMenu(title);
		menu.setMnemonic(mnemonic);
		for (MenuBuilderItem item : items) {
			item.addTo(menu);
		}
		return menu;
	}
}
