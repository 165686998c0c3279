/*
 * Adds to a module the name, description and optional icon fixed at construction, and records the
 * window the module was launched in.
 */
package com.renratra.application.module;

import com.renratra.ui.icon.EvoIcon;

import java.awt.Window;

import javax.swing.JComponent;

/**
 * A module of the desktop application: its main component is a Swing component, shown by the
 * main window or alone. The name, description and icon are those the module menu shows.
 */
public abstract class EvoAbstractAWTModule<T extends JComponent> extends EvoAbstractModule<T> {
	private final String name;
	private final String description;
	private final EvoIcon icon;
	/**
	 * Null until launch runs; launch may also set it back to null.
	 */
	private Window owner = null;

	/**
	 * iconPath is the icon's path in the classpath; null for none.
	 */
	public EvoAbstractAWTModule(String name, String description, String iconPath) {
		// A null iconPath gives no icon, so no EvoIcon is built for it.
		this(name, description, iconPath == null ? null : new EvoIcon(iconPath));
	}

	public EvoAbstractAWTModule(String name, String description, EvoIcon icon) {
		this.name = name;
		this.description = description;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Null when the module has no icon.
	 */
	public EvoIcon getIcon() {
		return icon;
	}

	/**
	 * Starts the module inside the given window (null when it runs alone) and gives its main
	 * component.
	 */
	public T launch(Window owner) {
		// Stored before getUIMainComponent runs, so that call can already read getOwner.
		this.owner = owner;
		return getUIMainComponent();
	}

	/**
	 * The window the module was launched in; null when it runs alone or was not launched.
	 */
	public Window getOwner() {
		return owner;
	}

	/**
	 * Asked before the module's frame closes; a module with unsaved work answers false to keep it
	 * open. True by default.
	 */
	public boolean canClose() {
		return true;
	}
}
