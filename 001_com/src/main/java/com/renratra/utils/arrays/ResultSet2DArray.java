package com.renratra.utils.arrays;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The rows of a JDBC result copied into memory. The constructor reads the result to its end and
 * then closes it together with its statement.
 */
public class ResultSet2DArray extends Object2DArray
{
	private final String[] names;
	private final int[] types;

	public ResultSet2DArray(ResultSet rs) throws SQLException
	{
		super(new Object[0][]);

		ResultSetMetaData meta = rs.getMetaData();
		columns = meta.getColumnCount();
		names = new String[columns];
		types = new int[columns];
		for (int c = 0; c < columns; c++)
		{
			names[c] = meta.getColumnLabel(c + 1);
			types[c] = meta.getColumnType(c + 1);
		}

		while (rs.next())
		{
			Object[] row = new Object[columns];
			for (int c = 0; c < columns; c++)
				row[c] = rs.getObject(c + 1);
			rows.add(row);
		}

		Statement stm = rs.getStatement();
		rs.close();
		if (stm != null)
			stm.close();
	}

	/**
	 * The value at the given row in the column of that name (or label).
	 */
	public <RETURN_TYPE> RETURN_TYPE get(int rowIndex, String columnName)
	{
		return get(rowIndex, getColumnIndexForName(columnName));
	}

	/**
	 * The index of the column of that name (or label), ignoring case as JDBC does, or -1 when
	 * there is none.
	 */
	public int getColumnIndexForName(String columnName)
	{
		for (int c = 0; c < names.length; c++)
		{
			if (names[c].equalsIgnoreCase(columnName))
				return c;
		}
		return -1;
	}

	/**
	 * The java.sql.Types code of the column.
	 */
	public int getColumnType(int columnIndex)
	{
		return types[columnIndex];
	}
}
