/*
 * Implementers build and return a JDOM Element from their own state.
 */
package com.renratra.xml;

import org.jdom.Element;

/**
 * An object that can describe itself as a JDOM element.
 */
public interface Xmlable {
	public Element toXML();
}
