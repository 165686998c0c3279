/*
 * Picks a retriever of the keys an insert generated, going by the database type in a JDBC URL.
 * PostgreSQL, HSQLDB and SQL Server share one stateless GeneratedKeysRetriever. Any other type
 * gets null, which the caller must handle.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.ResultSet2DArray;
import com.renratra.utils.arrays.Virtual2DArray;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives the AutoKeyRetriever for a database, by its JDBC URL.
 */
public class AutoKeyRetrieverManager {

	private static final AutoKeyRetriever GENERATED_KEYS = new GeneratedKeysRetriever();

	/**
	 * @return the retriever, or null for databases whose driver does not return the generated
	 *         key (Oracle gives the ROWID) or that are unknown
	 */
	public static AutoKeyRetriever getRetriever(String url) {
		String type = DriverProvider.getDatabaseTypeFromUrl(url);
		if ("postgresql".equals(type) || "hsqldb".equals(type) || "sqlserver".equals(type)) {
			return GENERATED_KEYS;
		}
		return null;
	}

	/**
	 * Reads Statement.getGeneratedKeys(). The PostgreSQL driver returns the whole inserted row
	 * there, so when some columns are auto-increment (serial) only those are kept, which puts the
	 * new id in column 0.
	 */
	private static class GeneratedKeysRetriever implements AutoKeyRetriever {

		@Override
		public Virtual2DArray getAutoKeys(PreparedStatement stm, String sql) throws SQLException {
			ResultSet rs = stm.getGeneratedKeys();

			ResultSetMetaData meta = rs.getMetaData();
			List<Integer> keyColumns = new ArrayList<Integer>();
			for (int c = 0; c < meta.getColumnCount(); c++) {
				if (meta.isAutoIncrement(c + 1)) {
					// Stored 0-based, while JDBC metadata columns are 1-based: for columns (id
					// serial, name) only column 1 is auto-increment, so keyColumns is [0].
					keyColumns.add(c);
				}
			}

			ResultSet2DArray keys = new ResultSet2DArray(rs);
			stm.close();

			if (keys.rowCount() == 0) {
				return null;
			}
			// When no column is marked, or all of them are, there is nothing to drop, so the rows
			// are returned as read.
			if (keyColumns.isEmpty() || keyColumns.size() == keys.columnCount()) {
				return keys;
			}

			// Keeps the key columns in their order: for three columns of which only the first is
			// auto-increment, each row becomes a single value.
			Object[][] values = new Object[keys.rowCount()][keyColumns.size()];
			for (int row = 0; row < values.length; row++) {
				for (int c = 0; c < keyColumns.size(); c++) {
					values[row][c] = keys.get(row, keyColumns.get(c));
				}
			}
			return new Object2DArray(values);
		}
	}
}
