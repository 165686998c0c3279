/*
 * Holds a table's name and its columns, primary key and foreign keys, in lists that the package's
 * metadata reader fills. The getters return the live lists, so changes made through them change
 * the table.
 */
package com.renratra.dbmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table read from the database metadata. Key: "NAME". The primary key list holds the same
 * DBColumn instances as the column list.
 */
public class DBTable {

	private final Map<String, Object> data = new HashMap<String, Object>();
	private final List<DBColumn> columns = new ArrayList<DBColumn>();
	private final List<DBColumn> primaryKey = new ArrayList<DBColumn>();
	/**
	 * A reference is listed here on its source table, and the same object is listed in
	 * exportedForeignKeys of its destination table.
	 */
	private final List<DBReference> importedForeignKeys = new ArrayList<DBReference>();
	private final List<DBReference> exportedForeignKeys = new ArrayList<DBReference>();

	DBTable(String name) {
		data.put("NAME", name);
	}

	public Object get(String key) {
		return data.get(key);
	}

	public List<DBColumn> getColumns() {
		return columns;
	}

	public List<DBColumn> getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * Foreign keys of this table.
	 */
	public List<DBReference> getImportedForeignKeys() {
		return importedForeignKeys;
	}

	/**
	 * Foreign keys of other tables pointing at this one.
	 */
	public List<DBReference> getExportedForeignKeys() {
		return exportedForeignKeys;
	}

	DBColumn getColumnByName(String name) {
		for (DBColumn column : columns) {
			// Exact, case-sensitive match on the column name; the first match wins, and null means
			// there is none.
			if (column.get("NAME").equals(name)) {
				return column;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return String.valueOf(data.get("NAME"));
	}
}
