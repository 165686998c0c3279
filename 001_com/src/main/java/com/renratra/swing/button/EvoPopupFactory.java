/*
 * Lazily created singleton that turns EvoAction trees into Swing popup menus and menu items,
 * recursing through children. getMenuFromAction builds a popup from an action's children only.
 * getMenuItemFromAction picks one kind of item per action: a submenu when it has children or
 * groups, a checkbox item for an EvoToggleAction, and otherwise a plain item bound to its Action.
 * User choices flow back into groups and toggle actions through listeners.
 */
package com.renratra.swing.button;

import com.renratra.swing.action.EvoAction;
import com.renratra.swing.action.EvoActionGroup;
import com.renratra.swing.action.EvoToggleAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class EvoPopupFactory {
	private static EvoPopupFactory instance;
	
	private EvoPopupFactory() {}
	
	public static synchronized EvoPopupFactory getInstance() {
		if(instance == null) {
			instance = new EvoPopupFactory();
		}
		return instance;
	}
	
	public JPopupMenu getMenuFromAction(EvoAction action) {
		JPopupMenu result = null;
		if(action != null) {
			List<EvoAction> children = action.getChildren();
			// An action with no children yields null rather than an empty popup, so result is
			// never null inside the loop.
			result = children.isEmpty() ? null : new JPopupMenu(action.getName());
			for(EvoAction child : children) {
				JMenuItem item = getMenuItemFromAction(child);
				if(item != null) {
					result.add(item);
				}
			}
		}
		return result;
	}
	
	public JMenuItem getMenuItemFromAction(final EvoAction action) {
		JMenuItem result = null;
		if(action != null) {
			List<EvoAction> children = action.getChildren();
			List<EvoActionGroup> groups = action.getGroups();
			// Children come first, then each group after its own separator. For example, two
			// children and one group of three give two items, a separator, then three radio items.
			if(!children.isEmpty() || !groups.isEmpty()) {
				result = new JMenu(action.getAction());
				for(EvoAction child : children) {
					JMenuItem item = getMenuItemFromAction(child);
					if(item != null) {
						result.add(item);
					}
				}
				for(final EvoActionGroup group : groups) {
					((JMenu) result).addSeparator();
					ButtonGroup bg = new ButtonGroup();
					int index = 0;
					for(EvoAction child : group.getActions()) {
						// A final copy of index is captured, so each radio item writes its own
						// position back to the group; the ButtonGroup keeps at most one of them
						// selected.
						final int i = index;
						JRadioButtonMenuItem item = new JRadioButtonMenuItem(child.getAction());
						item.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								group.setSelectedIndex(i);
							}
						});
						// With a group selectedIndex of 1, only the second radio item starts
						// selected; an index outside the list leaves none selected.
						item.setSelected(group.getSelectedIndex() == index);
						bg.add(item);
						result.add(item);
						index++;
					}
				}
			} else if(action instanceof EvoToggleAction) {
				result = new JCheckBoxMenuItem(action.getAction());
				((JCheckBoxMenuItem) result).setSelected(((EvoToggleAction) action).isSelected());
				// Keeps the toggle action's selected state in step with the checkbox each time the
				// user changes it.
				result.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						((EvoToggleAction) action).setSelected(e.getStateChange() == ItemEvent.SELECTED);
					}
				});
			} else {
				result = new JMenuItem(action.getAction());
			}
		}
		return result;
	}
}
