/*
 * Holds what the main window needs to show one module: a name, description and icon for its menu
 * item, plus either a module, a fixed container with an optional menu bar, or neither. getContent
 * prefers the module when there is one. open looks this leaf's name up in the WindowTracker kept
 * by Singleton under "TRACKER" and opens the window found.
 */
package com.renratra.utils.tracker;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.Singleton;

import java.awt.Container;

import javax.swing.JMenuBar;

/**
 * A module in the modules' tree, shown by the main window as a menu item. Its content is a module's
 * main component or a given container; a leaf with neither stands for the window tracked under its
 * name.
 */
public class EvoModuleLeaf extends EvoModuleNode {
	private static final long serialVersionUID = 1L;
	private final Container content;
	private final JMenuBar menu;
	private final EvoAbstractAWTModule<?> module;

	public EvoModuleLeaf(
			String name,
			String description,
			EvoIcon icon,
			Container content,
			JMenuBar menu) {
		
		super(name, description, icon);
		// Leaves never take children in the tree.
		setAllowsChildren(false);
		this.content = content;
		this.menu = menu;
		// module stays null, so getContent returns the given container.
		this.module = null;
	}

	/**
	 * Named, described and drawn as the module is.
	 */
	public EvoModuleLeaf(EvoAbstractAWTModule<?> module) {
		super(module.getName(), module.getDescription(), module.getIcon());
		setAllowsChildren(false);
		this.content = null;
		// A leaf built from a module has no menu bar, so getMenu returns null for it.
		this.menu = null;
		this.module = module;
	}

	/**
	 * The module's main component, asked of the module on each call, or the given container.
	 */
	public Container getContent() {
		return module != null ? module.getUIMainComponent() : content;
	}

	/**
	 * The menu shown on top of the content; null for none.
	 */
	public JMenuBar getMenu() {
		return menu;
	}

	public EvoAbstractAWTModule<?> getModule() {
		return module;
	}

	/**
	 * Opens the window tracked under this leaf's name, if there is one.
	 */
	public void open() {
		WindowTracker windowTracker = (WindowTracker) Singleton.getInstance("TRACKER");
		// With no tracker registered, or no window under the name, open does nothing.
		TrackableWindow window = windowTracker == null ? null : windowTracker.getWindow(getName());
		if(window != null) window.open();
	}
}
