/*
 * A column operand, rendered as name or table.name.
 */
package com.renratra.utils.sql;

/**
 * A column, optionally qualified by its table: new Field("id", "users") renders as users.id.
 * The name is used as given, so it may also be an SQL term such as "count(*)".
 */
public class Field extends Operand
{
	private final String name;
	private final String table;

	public Field(String name)
	{
		this(name, null);
	}

	public Field(String name, String table)
	{
		this.name = name;
		this.table = table;
	}

	/**
	 * The column name without the table.
	 */
	public String getName()
	{
		// Insert and Update put this, not toString, in their column lists, so a table qualifier
		// never reaches an INSERT or a SET.
		return name;
	}

	public Assignment assign(Object value)
	{
		return new Assignment(this, value);
	}

	public String toString()
	{
		// Qualified only when a table was given: new Field("id") gives id.
		return table == null ? name : table + "." + name;
	}
}
