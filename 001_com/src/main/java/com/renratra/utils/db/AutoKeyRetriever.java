package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Reads the keys that the database generated for an insert.
 */
public interface AutoKeyRetriever {

	/**
	 * Called after the insert ran, on a statement prepared with Statement.RETURN_GENERATED_KEYS.
	 * Closes the statement.
	 *
	 * @param stm the insert's statement
	 * @param sql the insert's SQL
	 * @return the new key(s), one row per inserted row with the key in column 0, or null when the
	 *         insert generated none
	 */
	public Virtual2DArray getAutoKeys(PreparedStatement stm, String sql) throws SQLException;
}
