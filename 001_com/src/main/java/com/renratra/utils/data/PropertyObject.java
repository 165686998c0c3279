package com.renratra.utils.data;

/**
 * An object whose properties are read and written by name.
 */
public interface PropertyObject {
	public Object get(String name);

	public void set(String name, Object value);
}
