/*
 * Subclasses return the text to show for str, given the row it belongs to.
 */
package com.renratra.utils.tables.expandable;

/**
 * Changes the text of a cell of an expandable table according to the row it is in.
 */
public abstract class ExpandableVisualProcessor {

	public abstract String processString(String str, Expandable param);
}
