/*
 * Callback receiving the DateField whose part the user just edited.
 */
package com.renratra.utils.ui.datefield;

/**
 * Told when the user edits a part of a date field.
 */
public interface DateFieldChangeListener {
	public void dateFieldChanged(DateField source);
}
