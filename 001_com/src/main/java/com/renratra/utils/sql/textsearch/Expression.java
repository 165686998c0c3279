/*
 * Base of full-text search expressions; unlike the SQL Expression, both terms are written with
 * their own toString, unquoted, so left a, right b and symbol & give "a & b".
 */
package com.renratra.utils.sql.textsearch;

/**
 * A full-text search expression: a left and a right term joined by a symbol.
 */
public abstract class Expression
{
	protected final Object left;
	protected final Object right;

	public Expression(Object left, Object right)
	{
		this.left = left;
		this.right = right;
	}

	public abstract String getSymbol();

	public String toString()
	{
		return left + " " + getSymbol() + " " + right;
	}
}
