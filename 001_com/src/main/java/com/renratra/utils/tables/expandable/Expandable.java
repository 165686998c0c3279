/*
 * ExpandableTableModel lists each root followed by getFullVisibleSubObjects, and reads
 * getFullVisibleSubCount around expand or compress to size its row events.
 */
package com.renratra.utils.tables.expandable;

/**
 * A row of an expandable table that may hold rows below it, shown only while it is expanded.
 */
public interface Expandable {

	public Expandable[] getSubObjects();

	/**
	 * All the rows below, expanded or not.
	 */
	public int getFullSubCount();

	/**
	 * The rows below that are shown.
	 */
	public int getFullVisibleSubCount();

	public Expandable[] getFullVisibleSubObjects();

	public void expand();

	public void compress();

	public boolean isExpanded();
}
