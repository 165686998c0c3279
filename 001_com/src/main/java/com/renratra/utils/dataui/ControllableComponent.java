/*
 * Implemented by each field wrapper, so forms can clear, fill, save and enable fields without
 * knowing their type.
 */
package com.renratra.utils.dataui;

/**
 * A widget bound to one value: it shows the value given to fill and gives back the edited one on save.
 */
public interface ControllableComponent<T> {
	public void fill(T value);

	public T save();

	public void clear();

	public void setEnabled(boolean enabled);
}
