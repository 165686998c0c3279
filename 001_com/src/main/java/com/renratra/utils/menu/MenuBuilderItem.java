/*
 * Each item adds its own component, so MenuBuilder needs no knowledge of the item kinds.
 */
package com.renratra.utils.menu;

import javax.swing.JMenu;

/**
 * One entry that MenuBuilder puts in a menu.
 */
public interface MenuBuilderItem {

	void addTo(JMenu menu);
}
