/*
 * Gives every EvoTableListener callback an empty body, so a listener can extend it and override
 * only the events it cares about.
 */
package com.renratra.swing.table;

import java.util.List;

/**
 * An EvoTableListener that does nothing, to override in part.
 */
public class EvoTableAdapter<T> implements EvoTableListener<T> {

	@Override
	public void selectionChanged(List<T> selected) {
	}

	@Override
	public void singleSelectionChanged(T selected) {
	}

	@Override
	public void doubleClicked(T selected) {
	}
}
