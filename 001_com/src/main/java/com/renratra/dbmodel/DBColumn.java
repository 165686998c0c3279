/*
 * Keeps a column's name, type name and length in a map read by key; toString gives the name.
 */
package com.renratra.dbmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * A column read from the database metadata. Keys: "NAME", "TYPE" (the database's type name) and
 * "LENGTH" (Integer).
 */
public class DBColumn {

	private final Map<String, Object> data = new HashMap<String, Object>();

	/**
	 * Package-private, so only code of this package creates columns. The length may be null.
	 */
	DBColumn(String name, String type, Integer length) {
		data.put("NAME", name);
		data.put("TYPE", type);
		data.put("LENGTH", length);
	}

	public Object get(String key) {
		return data.get(key);
	}

	@Override
	public String toString() {
		return String.valueOf(data.get("NAME"));
	}
}
