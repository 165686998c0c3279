/*
 * Integer-valued key whose values array is sized from the column names the superclass holds, one
 * slot per key column.
 */
package com.renratra.entity.utils;

import com.renratra.entity.PrimaryKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Primary key made of integer values, such as a serial "id" column.
 */
public class IntegerPrimaryKey extends PrimaryKey<Integer> {
	private Integer[] values;

	public IntegerPrimaryKey(String tableName, String name) {
		super(tableName, name);
		// names is filled by the superclass constructor, which has already run at this point.
		values = new Integer[names.length];
	}

	/**
	 * Sets the value of the first (for a single-column key, the only) column.
	 */
	public void setValue(Integer value) {
		values[0] = value;
	}

	@Override
	public void setArray(Integer[] value) {
		// The given array is kept as it is, not copied, and it needs at least names.length entries
		// for getMap to work.
		values = value;
	}

	@Override
	public Integer[] getArray() {
		// Returns the held array itself, so writing to it changes the key.
		return values;
	}

	@Override
	public Integer get(int i) {
		return values[i];
	}

	@Override
	public void set(int i, Integer object) {
		values[i] = object;
	}

	/**
	 * Column name to value, in key column order.
	 */
	@Override
	public Map<String, Integer> getMap() {
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < names.length; i++) {
			map.put(names[i], values[i]);
		}
		return map;
	}
}
