/*
 * Table from ODF element name to a map from its fo1-prefixed attribute names to XSL-FO attribute
 * names, filled once in the constructor.
 */
package com.renratra.fo.openoffice.fo;

import java.util.HashMap;

/**
 * For each ODF properties element, the XSL-FO attribute that each of its attributes becomes.
 */
public class PropertyMap extends HashMap<String, HashMap<String, String>> {
	private static final long serialVersionUID = 1L;

	public PropertyMap() {
		// Most attributes keep their name. Only the top and bottom paragraph margins are renamed,
		// to space-before and space-after.
		map("style:paragraph-properties", "margin-left", "margin-right", "text-align", "text-indent", "line-height", "background-color");
		get("style:paragraph-properties").put("fo1:margin-top", "space-before");
		get("style:paragraph-properties").put("fo1:margin-bottom", "space-after");
		map("style:text-properties", "font-size", "font-weight", "font-style", "font-variant", "color", "background-color");
		map("style:table-cell-properties", "padding", "border", "border-top", "border-bottom", "border-left", "border-right", "background-color");
	}

	/**
	 * The ODF attributes fo1:name that keep their name.
	 */
	private void map(String element, String... names) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		// For "text-align", the entry maps "fo1:text-align" to "text-align".
		for (String name : names) attributes.put("fo1:" + name, name);
		// A second call for the same element would replace its whole attribute map, including any
		// renamed entries.
		put(element, attributes);
	}
}
