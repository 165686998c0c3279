/*
 * Contract for builders of SQL search text: each method takes a table, column names and per-column
 * arrays of values with types or operators, and returns the text of a SELECT of selectField.
 */
package com.renratra.utils.search;

/**
 * Builds the SQL text of searches.
 */
public interface DBSearchMakerInterface
{
	public String makeSearchSelectInTable( String table, String join, String[] fields, int[] types, Object[] data, String selectField );

	public String makeSearchSelectInColumns( String table, String[] fields, Object[] data, String[] operator, String selectField );

	public String makeSearchSelectInColumnsNotNull( String table, String[] fields, Object[] data, String[] operator, String selectField );
}
