/*
 * Wraps a Swing Action so that firing it fans out to a list of ActionListeners, and lets actions
 * form a tree of child actions plus radio-style groups that EvoPopupFactory turns into menus. The
 * inner AbstractAction forwards each event to fireActionListeners, which calls the listeners in
 * insertion order. Listeners and children are each guarded by their own lock, and getChildren
 * hands out a copy. The groups list is returned as is, with no lock.
 */
package com.renratra.swing.action;

import com.renratra.ui.icon.EvoIcon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class EvoAction {
	private final Action action;
	private final List<EvoActionGroup> groups;
	private final List<ActionListener> listeners;
	private final List<EvoAction> children;
	
	public EvoAction() {
		this(null, null, null, null, null);
	}
	
	public EvoAction(String name) {
		this(name, null, null, null, null);
	}
	
	public EvoAction(String name, String tooltip) {
		this(name, tooltip, null, null, null);
	}
	
	/**
	 * A null listener is skipped by addActionListener, so the shorter constructors build an action
	 * with no listeners, for which hasNoAction is true. The icon is looked up at iconSize only
	 * when icon is non-null.
	 */
	public EvoAction(String name, String description, EvoIcon icon,
			EvoIcon.EvoIconSize iconSize, ActionListener listener) {
		groups = new LinkedList<EvoActionGroup>();
		listeners = new LinkedList<ActionListener>();
		children = new LinkedList<EvoAction>();
		
		this.addActionListener(listener);
		
		action = new AbstractAction(name, icon == null ? null : icon.getIcon(iconSize)) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				fireActionListeners(evt);
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, description);
	}
	
	public boolean hasNoAction() {
		return listeners.isEmpty();
	}
	
	/**
	 * When no actions are given it returns null and records nothing. Otherwise the group is kept
	 * and later rendered as a separator followed by radio items, with selectedIndex marking the
	 * one selected at first.
	 */
	public EvoActionGroup addActionsAsGroup(int selectedIndex, EvoAction... actions) {
		EvoActionGroup result = null;
		if(actions != null && actions.length > 0) {
			result = new EvoActionGroup(selectedIndex, actions);
			groups.add(result);
		}
		return result;
	}
	
	public void addAction(EvoAction child) {
		if(child != null) {
			synchronized (children) {
				children.add(child);
			}
		}
	}
	
	public List<EvoActionGroup> getGroups() {
		return groups; 
	}
	
	/**
	 * The copy is taken under the lock so callers can iterate it while other threads add or clear
	 * children.
	 */
	public List<EvoAction> getChildren() {
		List<EvoAction> result = null;
		synchronized (children) {
			result = new LinkedList<EvoAction>(children);
		}
		return result == null ? new LinkedList<EvoAction>() : result;
	}
	
	public void removeAllChildren() {
		synchronized (children) {
			children.clear();
		}
	}

	public Action getAction() {
		return action;
	}
	
	/**
	 * Listeners run on the thread that fired the action, in the order they were added, while the
	 * lock is held.
	 */
	private void fireActionListeners(ActionEvent evt) {
		synchronized (listeners) {
			for(ActionListener listener : listeners) {
				listener.actionPerformed(evt);
			}
		}
	}
	
	public void addActionListener(ActionListener listener) {
		if(listener != null) {
			synchronized (listeners) {
				listeners.add(listener);
			}
		}
	}
	
	public void removeActionListener(ActionListener listener) {
		if(listener != null) {
			synchronized (listeners) {
				listeners.remove(listener);
			}
		}
	}
	
	public String getName() {
		return (String) (action == null ? null : action.getValue(Action.NAME));
	}

	public void setEnabled(boolean enabled) {
		if(action != null) {
			action.setEnabled(enabled);
		}
	}
	
	/**
	 * With no wrapped action it reports enabled.
	 */
	public boolean isEnabled() {
		return action == null ? true : action.isEnabled();
	}
}
