/*
 * Lets a holder component hand out its inner date field and take change listeners for it.
 */
package com.renratra.utils.ui.datefield;

/**
 * A date field, or a component holding one.
 */
public interface DateFieldInterface {
	public DateFieldInterface getDateField();

	public void addChangeListener(DateFieldChangeListener listener);
}
