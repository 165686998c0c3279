/*
 * Condition trees for SQL phrases: and/or join two Expressions into a Logical node, and Operand
 * comparisons make the leaves. toString renders recursively, each term through literal, which
 * writes Expressions and Operands as their own text and every other value as a quoted literal.
 * setBackend and setUnicode must be called on the root before rendering, because each walks down
 * to the nested nodes; setUnicode stops at Operands, setBackend at terms that are neither.
 */
package com.renratra.utils.sql;

import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.strings.UnicodeChecker;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HexFormat;

/**
 * A condition of an SQL phrase (WHERE, ON, HAVING), built as a tree: a left and a right term
 * joined by a symbol. Terms that are Expressions or Operands render as SQL; any other value is
 * rendered as a quoted, escaped SQL literal, because Selects, Inserts and Deletes run their text
 * as it stands.
 */
public abstract class Expression
{
	/**
	 * A term may be an Expression, an Operand or a plain value; literal decides how each is
	 * written.
	 */
	private final Object left;
	private final Object right;
	/**
	 * When set, string values are passed through UnicodeChecker before they are quoted.
	 */
	private boolean unicode = false;

	public Expression(Object left, Object right)
	{
		this.left = left;
		this.right = right;
	}

	public Object getLeft()
	{
		return left;
	}

	public Object getRight()
	{
		return right;
	}

	/**
	 * The word or sign put between the two terms, e.g. "=", "LIKE" or "AND".
	 */
	public abstract String getSymbol();

	public Expression and(Expression other)
	{
		return new Logical(this, "AND", other);
	}

	public Expression or(Expression other)
	{
		return new Logical(this, "OR", other);
	}

	/**
	 * Hands the backend to every Expression and Operand of the tree, so functions render for it.
	 */
	public void setBackend(Backend backend)
	{
		// No backend is kept at this level, it is only passed on, so a function at any depth, e.g.
		// a PLAIN() inside an AND, renders for the same backend.
		for (Object term : new Object[] { left, right }) {
			if (term instanceof Expression) ((Expression) term).setBackend(backend);
			else if (term instanceof Operand) ((Operand) term).setBackend(backend);
		}
	}

	public void setUnicode(boolean translate)
	{
		// The flag is copied into nested Expressions so the whole tree quotes strings the same
		// way; plain values are affected through the flag of the node that holds them.
		unicode = translate;
		if (left instanceof Expression) ((Expression) left).setUnicode(translate);
		if (right instanceof Expression) ((Expression) right).setUnicode(translate);
	}

	/**
	 * Renders "left symbol right", e.g. "id = 3" or "name LIKE 'a%'".
	 */
	public String toString()
	{
		// Each side goes through literal, so a nested Expression or Operand renders recursively
		// with its own flag.
		return literal(left, unicode) + " " + getSymbol() + " " + literal(right, unicode);
	}

	/**
	 * SQL text of a term for PostgreSQL: Expressions and Operands as themselves, null as NULL,
	 * numbers and booleans bare, bytes as a bytea, anything else (strings, dates) between single
	 * quotes with quotes doubled. A java.util.Date is written as a timestamp.
	 */
	static String literal(Object value, boolean unicode)
	{
		// A null check comes first, and BigDecimal is tested before Number so it prints without an
		// exponent, e.g. 1E+3 as 1000.
		if (value == null) return "NULL";
		if (value instanceof Expression || value instanceof Operand) return value.toString();
		if (value instanceof Boolean) return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
		if (value instanceof BigDecimal) return ((BigDecimal) value).toPlainString();
		if (value instanceof Number) return value.toString();
		// Bytes become hex text that the database decodes, e.g. {0x0A, 0xFF} gives decode('0aff',
		// 'hex').
		if (value instanceof byte[]) return "decode('" + HexFormat.of().formatHex((byte[]) value) + "', 'hex')";
		if (value instanceof Date && !(value instanceof java.sql.Date || value instanceof Time
				|| value instanceof Timestamp)) {
			// A plain java.util.Date becomes a Timestamp, so its text takes the yyyy-mm-dd
			// hh:mm:ss.f form; the java.sql types keep their own toString.
			value = new Timestamp(((Date) value).getTime());
		}
		String text = value.toString();
		// The escaping runs before the quotes are doubled; a quote is ASCII and passes through it
		// unchanged.
		if (unicode) text = UnicodeChecker.parseToUnicode(text);
		// Doubling each single quote keeps the text in one literal: O'Brien gives 'O''Brien'.
		return "'" + text.replace("'", "''") + "'";
	}

	/**
	 * AND / OR of two expressions. An OR is put between parentheses, so it keeps its meaning
	 * inside an AND.
	 */
	private static class Logical extends Expression
	{
		private final String symbol;

		Logical(Expression left, String symbol, Expression right)
		{
			super(left, right);
			this.symbol = symbol;
		}

		public String getSymbol()
		{
			return symbol;
		}

		public String toString()
		{
			String text = super.toString();
			// Only OR gets parentheses: in a AND ( b OR c ) the grouping is kept, while an AND
			// binds tighter than OR and needs none.
			return "OR".equals(symbol) ? "( " + text + " )" : text;
		}
	}
}
