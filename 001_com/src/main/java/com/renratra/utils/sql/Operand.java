/*
 * Base of the value terms of a condition. Each comparison method wraps this operand and a value
 * into a Comparison, which renders as "operand symbol value" through Expression. The backend kept
 * here is read by functions when they render, and Expression.setBackend sets it just before a
 * phrase becomes text.
 */
package com.renratra.utils.sql;

import com.renratra.utils.sql.backend.Backend;

/**
 * Something that renders as a value term of an SQL phrase: a column ({@link Field}) or a function
 * call. Comparing it with a value gives an {@link Expression}.
 */
public abstract class Operand
{
	/**
	 * Null until setBackend; SQLFunction puts the default backend in when it finds it null.
	 */
	private Backend backend = null;

	public Backend getBackend()
	{
		return backend;
	}

	public void setBackend(Backend backend)
	{
		this.backend = backend;
	}

	/**
	 * A null value gives "IS NULL".
	 */
	public Expression isEqual(Object value)
	{
		return new Comparison(this, "=", value);
	}

	/**
	 * A null value gives "IS NOT NULL".
	 */
	public Expression isDifferent(Object value)
	{
		return new Comparison(this, "<>", value);
	}

	public Expression isLike(Object pattern)
	{
		return new Comparison(this, "LIKE", pattern);
	}

	/**
	 * Case-insensitive LIKE.
	 */
	public Expression isILike(Object pattern)
	{
		return new Comparison(this, "ILIKE", pattern);
	}

	public Expression isLessOrEqual(Object value)
	{
		return new Comparison(this, "<=", value);
	}

	public Expression isGreaterOrEqual(Object value)
	{
		return new Comparison(this, ">=", value);
	}

	/**
	 * The SQL text of this operand.
	 */
	public abstract String toString();

	/**
	 * operand symbol value, with the value rendered as an SQL literal unless it is an Operand.
	 */
	private static class Comparison extends Expression
	{
		private final String symbol;

		Comparison(Operand operand, String symbol, Object value)
		{
			super(operand, value);
			this.symbol = symbol;
		}

		public String getSymbol()
		{
			return symbol;
		}

		public String toString()
		{
			Object value = getRight();
			// A comparison with NULL never matches in SQL, so a null value turns = and <> into IS
			// NULL and IS NOT NULL; other symbols with null render as they are, e.g. a <= NULL.
			if (value == null && "=".equals(symbol)) return getLeft() + " IS NULL";
			if (value == null && "<>".equals(symbol)) return getLeft() + " IS NOT NULL";
			return super.toString();
		}
	}
}
