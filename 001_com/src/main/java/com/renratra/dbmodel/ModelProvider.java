package com.renratra.dbmodel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tables of the connection's current schema, with their columns, primary keys and
 * foreign keys, from the JDBC metadata. The connection is left open.
 */
public class ModelProvider {

	private final Map<String, DBTable> tables = new LinkedHashMap<String, DBTable>();

	private ModelProvider(Connection connection) throws SQLException {
		DatabaseMetaData meta = connection.getMetaData();
		String catalog = connection.getCatalog();
		String schema = connection.getSchema();

		ResultSet rs = meta.getTables(catalog, schema, "%", new String[]{"TABLE"});
		try {
			while (rs.next()) {
				String name = rs.getString("TABLE_NAME");
				tables.put(name, new DBTable(name));
			}
		} finally {
			rs.close();
		}

		// Read in one pass for all tables: a table name given as pattern would also match other
		// names through "_".
		rs = meta.getColumns(catalog, schema, "%", "%");
		try {
			while (rs.next()) {
				DBTable table = tables.get(rs.getString("TABLE_NAME"));
				int length = rs.getInt("COLUMN_SIZE");
				boolean lengthNull = rs.wasNull();
				if (table != null) {
					table.getColumns().add(new DBColumn(rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"), lengthNull ? null : length));
				}
			}
		} finally {
			rs.close();
		}

		for (DBTable table : tables.values()) {
			String tableName = (String) table.get("NAME");
			// The rows come ordered by column name; the key order is KEY_SEQ.
			DBColumn[] pk = new DBColumn[table.getColumns().size()];
			int pkSize = 0;
			rs = meta.getPrimaryKeys(catalog, schema, tableName);
			try {
				while (rs.next()) {
					pk[rs.getInt("KEY_SEQ") - 1] = table.getColumnByName(rs.getString("COLUMN_NAME"));
					pkSize++;
				}
			} finally {
				rs.close();
			}
			for (int i = 0; i < pkSize; i++) {
				table.getPrimaryKey().add(pk[i]);
			}
		}

		for (DBTable table : tables.values()) {
			// One row per column of each key; the rows of one key share FK_NAME and PKTABLE_NAME.
			Map<String, DBReference> references = new LinkedHashMap<String, DBReference>();
			rs = meta.getImportedKeys(catalog, schema, (String) table.get("NAME"));
			try {
				while (rs.next()) {
					String fkName = rs.getString("FK_NAME");
					String destName = rs.getString("PKTABLE_NAME");
					String key = fkName + "\u0000" + destName;
					DBReference reference = references.get(key);
					if (reference == null) {
						DBTable dest = tables.get(destName);
						reference = new DBReference(fkName, table, dest);
						references.put(key, reference);
						table.getImportedForeignKeys().add(reference);
						if (dest != null) {
							dest.getExportedForeignKeys().add(reference);
						}
					}
					reference.addSourceColumn(table.getColumnByName(rs.getString("FKCOLUMN_NAME")));
				}
			} finally {
				rs.close();
			}
		}
	}

	public static ModelProvider getProvider(Connection connection) throws SQLException {
		return new ModelProvider(connection);
	}

	public List<DBTable> getTables() {
		return new ArrayList<DBTable>(tables.values());
	}

	/**
	 * null when the schema has no table of that name.
	 */
	public DBTable getTableByName(String name) {
		return tables.get(name);
	}
}
