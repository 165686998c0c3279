/*
 * Hashtable in which put with a null value removes the key, while add gathers several values under
 * one key. A first added null is stored as a private marker that get turns back into null, and
 * later adds replace the entry with a growing Object array whose elements keep insertion order.
 */
package com.renratra.utils;

import java.util.Hashtable;

public class NullableHashtable<KEY_CLASS> extends Hashtable<KEY_CLASS, Object> {

	private static final long serialVersionUID = 1L;

	@Override
	public Object put(KEY_CLASS key, Object value) {
		if (value == null) {
			return remove(key);
		} else {
			return super.put(key, value);
		}
	}
	
	public Object add(KEY_CLASS _name, Object _value) {
		Object value = super.get(_name);
		if (value != null) {
			Object[] data;
			// A value that is already an Object[], even one stored with put, is extended rather
			// than nested.
			if (value instanceof Object[]) {
				final Object[] array = (Object[])value;
				data = new Object[array.length + 1];
				data[array.length] = _value;
				System.arraycopy(array, 0, data, 0, array.length);
			} else {
				data = new Object[2];
				// The marker becomes a real null element once the key holds an array.
				data[0] = (value == NULL) ? null : value;
				data[1] = _value;
			}
			super.put(_name, data);
		} else {
			if (_value == null) {
				super.put(_name, NULL);
			} else {
				super.put(_name, _value);
			}
		}
		return get(_name);
	}
	
	@Override
	public Object get(Object key) {
		Object o = super.get(key);
		if (o == NULL) {
			return null;
		} else {
			return o;
		}
	}
	
	
	// Marker stored in place of null values, since Hashtable rejects null
	private static final Object NULL = new Object();
}
