/*
 * Tree node keeping a name, description and icon; the name is also the user object, so
 * DefaultMutableTreeNode.toString shows it.
 */
package com.renratra.utils.tracker;

import com.renratra.ui.icon.EvoIcon;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A branch of the modules' tree: a named group of modules, shown by the main window as a menu.
 */
public class EvoModuleNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String description;
	private final EvoIcon icon;

	public EvoModuleNode(String name, String description, EvoIcon icon) {
		super(name);
		this.name = name;
		this.description = description;
		this.icon = icon;
	}

	/**
	 * Returns the field rather than the user object, so a later setUserObject does not change it.
	 */
	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public EvoIcon getIcon() {
		return icon;
	}

	/**
	 * Null when the node has no icon.
	 */
	public Icon getIcon(EvoIcon.EvoIconSize size) {
		// With an icon, the size choice is left to EvoIcon.getIcon.
		return icon == null ? null : icon.getIcon(size);
	}
}
