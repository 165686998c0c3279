/*
 * Callbacks of an EvoTable: one with the whole selection, one with only its first row, and one
 * with the row that was double-clicked.
 */
package com.renratra.swing.table;

import java.util.List;

/**
 * Hears an EvoTable's row selection and double clicks.
 */
public interface EvoTableListener<T> {

	/**
	 * @param selected The selected rows, empty when none is.
	 */
	public void selectionChanged(List<T> selected);

	/**
	 * @param selected The first selected row, or null.
	 */
	public void singleSelectionChanged(T selected);

	public void doubleClicked(T selected);
}
