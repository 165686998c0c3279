/*
 * Builds a tree of named elements, each with optional text and ordered children, and writes it
 * recursively into one shared StringBuffer, indenting each level with one more tab.
 */
package com.renratra.utils.xml;

import java.util.LinkedList;
import java.util.List;

/**
 * An XML element with text and child elements, written out as indented XML text.
 */
public class SimpleXMLElement implements XMLElement {

	private final String name;
	private final String text;
	private final List<SimpleXMLElement> children = new LinkedList<SimpleXMLElement>();

	public SimpleXMLElement(String name) {
		this(name, null);
	}

	public SimpleXMLElement(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public void addContent(SimpleXMLElement child) {
		children.add(child);
	}

	@Override
	public String toString() {
		return toString(0);
	}

	@Override
	public String toString(int tabCount) {
		StringBuffer buffer = new StringBuffer();
		toString(tabCount, buffer);
		return buffer.toString();
	}

	@Override
	public void toString(int tabCount, StringBuffer buffer) {
		for (int i = 0; i < tabCount; i++) buffer.append('\t');
		buffer.append('<').append(name).append('>');
		if (text != null) {
			// Ampersands are replaced first, so the entities made for < and > are not escaped
			// again: "a<b&c" becomes "a&lt;b&amp;c".
			buffer.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		// An element with children puts them on new lines and closes on its own line at its own
		// indent; a leaf closes right after its text, as "<n>t</n>".
		if (!children.isEmpty()) {
			buffer.append('\n');
			for (SimpleXMLElement child : children) child.toString(tabCount + 1, buffer);
			for (int i = 0; i < tabCount; i++) buffer.append('\t');
		}
		buffer.append("</").append(name).append(">\n");
	}
}
