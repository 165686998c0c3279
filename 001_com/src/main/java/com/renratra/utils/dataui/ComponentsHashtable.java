/*
 * Maps field names to their controllers; being a Hashtable, it rejects null names and null
 * controllers.
 */
package com.renratra.utils.dataui;

import com.renratra.utils.dataui.wrappers.JTextController;

import java.util.Hashtable;

import javax.swing.text.JTextComponent;

/**
 * Controllers of a screen's fields, by name.
 */
public class ComponentsHashtable extends Hashtable<String, ControllableComponent<Object>> {
	private static final long serialVersionUID = 1L;

	/**
	 * The text field is kept through a JTextController, so its value is saved with the type its
	 * document gives.
	 */
	public void putComponent(String name, JTextComponent component) {
		// A name already present gets the new controller in place of the old one.
		put(name, new JTextController(component));
	}
}
