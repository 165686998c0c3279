/*
 * Single callback, given the row that was just chosen in a combo.
 */
package com.renratra.swing.combobox;

/**
 * Hears the choices made in an {@link EvoCombo}.
 */
public interface EvoComboListener<T> {
	public void selectionChanged(T row);
}
