/*
 * Holds a searched table's name with its search columns and their type codes, paired by index; the
 * arrays are kept and returned as given, not copied, so a caller's later change shows through.
 */
package com.renratra.utils.search;

/**
 * A table searched by DBSearchMaker: its name, the fields searched and their types
 * (0 integer, 1 numeric, 2 date, 3 like).
 */
public class DBTable
{
	public final String TABLE_NAME;

	/**
	 * SEARCH_TYPES[n] is the type code of SEARCH_FIELDS[n], so both arrays need the same length.
	 */
	private final String[] SEARCH_FIELDS;

	private final int[] SEARCH_TYPES;

	public DBTable( String tableName, String[] searchFields, int[] searchTypes )
	{
		TABLE_NAME = tableName;
		SEARCH_FIELDS = searchFields;
		SEARCH_TYPES = searchTypes;
	}

	public String[] getSearchFields()
	{
		return SEARCH_FIELDS;
	}

	public int[] getSearchTypes()
	{
		return SEARCH_TYPES;
	}
}
