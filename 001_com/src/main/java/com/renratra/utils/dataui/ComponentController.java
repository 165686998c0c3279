/*
 * Static helpers that run clear or save on the controllers of a list of field names.
 */
package com.renratra.utils.dataui;

import java.util.Map;

/**
 * Clears or saves the named fields of a ComponentsHashtable in one call.
 */
public class ComponentController {

	private ComponentController() {
	}

	/**
	 * Every name must be in components: a missing one gives null from get and then a
	 * NullPointerException.
	 */
	public static void clear(String[] names, ComponentsHashtable components) {
		for (String name : names) {
			components.get(name).clear();
		}
	}

	/**
	 * Puts each field's saved value in data under the field's name.
	 */
	public static void save(String[] names, Map<String, Object> data, ComponentsHashtable components) {
		for (String name : names) {
			data.put(name, components.get(name).save());
		}
	}
}
