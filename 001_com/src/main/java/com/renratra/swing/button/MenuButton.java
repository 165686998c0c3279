/*
 * A JButton that shows a popup menu just below itself when clicked, but only once at least one
 * entry has been added. Each entry goes both into the popup and into a parallel items list that
 * records order, separators included. That list is used to copy one MenuButton into another as a
 * submenu and to enable entries by position. Instances come from createButton, which logs and
 * returns null if construction throws.
 */
package com.renratra.swing.button;

import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.error.ErrorLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class MenuButton extends JButton {
	private static final long serialVersionUID = 1L;
	private final JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * Mirrors the popup's entries in order; separators are held as separate JSeparator objects,
	 * not the ones the popup itself creates.
	 */
	private final List<JComponent> items = new LinkedList<>();
	
	
	private MenuButton(String text, String tooltip, EvoIcon icon) throws Exception {
		super(text, icon.getIcon());
		setToolTipText(tooltip);
		setupListeners();
	}
	
	public static MenuButton createButton(String text, String tooltip, String iconPath) {
		return createButton(text, tooltip, new EvoIcon(iconPath));
	}
	
	public static MenuButton createButton(String text, String tooltip, EvoIcon icon) {
		MenuButton result = null;
		
		try {
			result = new MenuButton(text, tooltip, icon);
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
		
		return result;
	}
	
	public void addMenuItem(MenuButton subMenu) {
		addMenuItem(subMenu, null, null);
	}
	
	public void addMenuItem(Object obj, ActionListener action) {
		addMenuItem(obj, action, null);
	}
	
	public void addMenuItem(JButton menu) {
		addMenuItem(menu, null, null);
	}
	
	/**
	 * Dispatches on type. A MenuButton becomes a submenu with its items, its icon, and its text,
	 * or its tooltip when the text is empty. Any other JButton becomes a menu item that reuses its
	 * Action, or else copies its tooltip and listeners. Anything else becomes an item labelled
	 * with toString.
	 */
	public void addMenuItem(Object obj, ActionListener action, ImageIcon icon) {
		if(obj instanceof MenuButton) {
			MenuButton original = (MenuButton) obj;
			JMenu subMenu = new JMenu();
			subMenu.setText(original.getText().isEmpty() ? original.getToolTipText() : original.getText());
			subMenu.setIcon(original.getIcon());
			// A Swing component has only one parent, so adding the original's items to the submenu
			// takes them out of the original's popup.
			for(JComponent item : original.items) {
				if(item instanceof JSeparator) {
					subMenu.addSeparator();
				} else if(item instanceof JMenuItem) {
					subMenu.add((JMenuItem) item);
				}
			}
			popupMenu.add(subMenu);
			items.add(subMenu);
		} else if(obj instanceof JButton) {
			JButton original = (JButton) obj;
			JMenuItem item = new JMenuItem(original.getText(), icon != null ? icon : original.getIcon());
			if(original.getAction() != null) {
				item.setAction(original.getAction());
			} else {
				item.setToolTipText(original.getToolTipText());
				// A listener passed in replaces the button's own listeners rather than joining
				// them.
				if(action == null) {
					for(ActionListener al : original.getActionListeners()) {
						item.addActionListener(al);
					}
				} else {
					item.addActionListener(action);
				}
			}
			popupMenu.add(item);
			items.add(item);
		} else {
			JMenuItem item = new JMenuItem(obj.toString(), icon);
			addMenuItem(item, action);
		}
	}
	
	public void addMenuItem(JMenuItem item, ActionListener action) {
		if(item != null) {
			item.addActionListener(action);
			popupMenu.add(item);
			items.add(item);
		}
	}
	
	public void addSeparator() {
		popupMenu.addSeparator();
		items.add(new JSeparator());
	}
	
	/**
	 * Flags apply in order to non-separator entries only; the decrement keeps the current flag for
	 * the next entry. For items [A, separator, B] with flags (true, false), A is enabled and B
	 * disabled. Surplus flags or entries are left alone.
	 */
	public void enableItems(boolean ... enabled) {
		for(int i = 0, j = 0; i < enabled.length && j < items.size(); i++, j++) {
			if(!(items.get(j) instanceof JSeparator)) {
				items.get(j).setEnabled(enabled[i]);
			} else {
				// separators consume no flag
				i--;
			}
		}
	}
	
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
	
	private void setupListeners() {
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(!items.isEmpty()) {
					// Opens the popup at the button's left edge, just under it, using the
					// preferred height.
					popupMenu.show(MenuButton.this, 0, getPreferredSize().height);
				}
			}
		});
	}
}
