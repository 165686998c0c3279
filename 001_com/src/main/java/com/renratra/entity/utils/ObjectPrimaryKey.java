/*
 * Key holding values of any type, with one slot per column name the superclass holds.
 */
package com.renratra.entity.utils;

import com.renratra.entity.PrimaryKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Primary key whose values may be of any type.
 */
public class ObjectPrimaryKey extends PrimaryKey<Object> {
	private Object[] values;

	public ObjectPrimaryKey(String tableName, String name) {
		super(tableName, name);
		// Sized after super has filled names, so a one-column key gets a one-slot array.
		values = new Object[names.length];
	}

	/**
	 * Sets the value of the first (for a single-column key, the only) column.
	 */
	public void setValue(Object value) {
		values[0] = value;
	}

	@Override
	public void setArray(Object[] value) {
		// Stores the reference without copying; getMap needs the array to have at least
		// names.length entries.
		values = value;
	}

	@Override
	public Object[] getArray() {
		// Returns the live array, so changes to it show in get and getMap.
		return values;
	}

	@Override
	public Object get(int i) {
		return values[i];
	}

	@Override
	public void set(int i, Object object) {
		values[i] = object;
	}

	/**
	 * Column name to value, in key column order.
	 */
	@Override
	public Map<String, Object> getMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < names.length; i++) {
			map.put(names[i], values[i]);
		}
		return map;
	}
}
