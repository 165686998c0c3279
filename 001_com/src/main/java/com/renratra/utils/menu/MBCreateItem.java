/*
 * A menu entry built from a Swing Action. Its optional Ctrl accelerator is computed once in the
 * constructor and applied each time addTo adds the item.
 */
package com.renratra.utils.menu;

import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu item of an action, optionally with the shortcut Ctrl+key (Ctrl+Shift+key when shift).
 */
public class MBCreateItem implements MenuBuilderItem {

	private final Action action;
	private final KeyStroke accelerator;

	public MBCreateItem(Action action) {
		this.action = action;
		this.accelerator = null;
	}

	public MBCreateItem(Action action, char key) {
		this(action, key, false);
	}

	public MBCreateItem(Action action, char key, boolean shift) {
		this.action = action;
		// Upper-casing gives the key code: 's' becomes 'S', the code of VK_S, so new
		// MBCreateItem(a, 's', true) binds Ctrl+Shift+S.
		this.accelerator = KeyStroke.getKeyStroke((int) Character.toUpperCase(key),
				InputEvent.CTRL_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0));
	}

	@Override
	public void addTo(JMenu menu) {
		JMenuItem item = menu.add(action);
		// A null accelerator leaves the item without a shortcut.
		item.setAccelerator(accelerator);
	}
}
