/*
 * Listener implementation that does nothing, so a subclass overrides only selectionChanged.
 */
package com.renratra.swing.combobox;

/**
 * An {@link EvoComboListener} that does nothing; subclasses hear what they need.
 */
public class EvoComboAdapter<T> implements EvoComboListener<T> {
	@Override
	public void selectionChanged(T row) {
	}
}
