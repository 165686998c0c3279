/*
 * Describes one foreign key in a map read by key. The source column list starts empty and grows
 * through addSourceColumn, one call per column of the key.
 */
package com.renratra.dbmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A foreign key read from the database metadata. Keys: "NAME", "SRC_TABLE" and "DEST_TABLE"
 * (DBTable) and "SRC_COLUMNS" (the referencing columns of SRC_TABLE, List of DBColumn).
 */
public class DBReference {

	private final Map<String, Object> data = new HashMap<String, Object>();

	DBReference(String name, DBTable srcTable, DBTable destTable) {
		data.put("NAME", name);
		data.put("SRC_TABLE", srcTable);
		data.put("DEST_TABLE", destTable);
		// Each reference gets its own list, filled in key order by addSourceColumn. DEST_TABLE may
		// be null when the referenced table is not among those read.
		data.put("SRC_COLUMNS", new ArrayList<DBColumn>());
	}

	@SuppressWarnings("unchecked")
	void addSourceColumn(DBColumn column) {
		((List<DBColumn>) data.get("SRC_COLUMNS")).add(column);
	}

	public Object get(String key) {
		return data.get(key);
	}

	@Override
	public String toString() {
		return String.valueOf(data.get("NAME"));
	}
}
