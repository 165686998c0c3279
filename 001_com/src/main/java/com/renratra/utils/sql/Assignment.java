/*
 * Pairs a column with the value an Insert or Update writes, and binds those values to a JDBC
 * PreparedStatement. setParameters walks the array in order, so the array order must match the
 * order of the "?" in the statement text, which Insert and Update build from the same array.
 */
package com.renratra.utils.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * A column and the value an Insert or Update gives it. In an Insert the value may be an Object[]:
 * one row is then inserted for each of its elements.
 */
public class Assignment
{
	private final Field field;
	private final Object value;

	public Assignment(String column, Object value)
	{
		this(new Field(column), value);
	}

	public Assignment(Field field, Object value)
	{
		this.field = field;
		this.value = value;
	}

	public Field getField()
	{
		return field;
	}

	public Object getValue()
	{
		return value;
	}

	/**
	 * Sets the values of the assignments as the statement's parameters 1, 2, ... in their order.
	 */
	static void setParameters(Assignment[] assignments, PreparedStatement pstm) throws SQLException
	{
		// JDBC parameters count from 1, so the assignment at n goes to n + 1: three assignments
		// fill parameters 1, 2 and 3.
		for (int n = 0; n < assignments.length; n++) {
			assignments[n].setParameter(pstm, n + 1);
		}
	}

	/**
	 * Sets the value as parameter index of the statement. A java.util.Date goes in as a timestamp
	 * and a Character as a string, which the driver does not take as they are.
	 */
	void setParameter(PreparedStatement pstm, int index) throws SQLException
	{
		if (value == null) {
			// The column type is not known here, so a null is bound with the generic Types.NULL.
			pstm.setNull(index, Types.NULL);
		} else if (value instanceof Character) {
			pstm.setString(index, value.toString());
		} else if (value instanceof Date && !(value instanceof java.sql.Date || value instanceof Time
				|| value instanceof Timestamp)) {
			// Only a plain java.util.Date reaches this branch, since the java.sql subclasses
			// already match a JDBC type and go to setObject; the milliseconds are kept, so the
			// time of day survives.
			pstm.setTimestamp(index, new Timestamp(((Date) value).getTime()));
		} else {
			pstm.setObject(index, value);
		}
	}
}
