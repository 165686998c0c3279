/*
 * Registered by EvoTable.addAction to recheck an action against the current selection.
 */
package com.renratra.swing.table;

/**
 * Told when an EvoTableAction changes the listener that enables it.
 */
public interface EvoTableActionChangedListener<T> {

	public void actionChanged(EvoTableAction<T> action);
}
