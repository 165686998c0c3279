/*
 * Extends Select with joins, GROUP BY, HAVING, ORDER BY, LIMIT and OFFSET, and always builds the
 * text itself. toString appends the parts in the order SQL requires, reusing Select's clause so
 * the backend reaches the join, WHERE and HAVING conditions alike; setLimit and setOffset may
 * change the paging between renderings.
 */
package com.renratra.utils.sql;

/**
 * A Select with joins, grouping, order, limit and offset:
 * SELECT fields FROM t0 INNER JOIN t1 ON e0 ... WHERE w GROUP BY g HAVING h ORDER BY o LIMIT l
 * OFFSET f.
 * <p>
 * tables[n + 1] is joined with joinTypes[n] on joinExpressions[n]; tables beyond the joins are
 * added to the FROM list separated by commas.
 */
public class Select2
	extends Select
{
	/**
	 * Any code other than JOIN_CROSS and JOIN_LEFT_OUTER renders as an inner join.
	 */
	public static final int JOIN_INNER = 0;
	public static final int JOIN_LEFT_OUTER = 1;
	public static final int JOIN_CROSS = 2;

	private final Integer[] joinTypes;
	private final Expression[] joinExpressions;
	private final String[] order;
	private final String[] groupBy;
	private final Expression having;
	private Integer limit;
	private Integer offset = null;

	public Select2(String[] tables, Integer[] joinTypes, Expression[] joinExpressions, String[] fields,
			Expression where, String[] order, String[] groupBy, Expression having, Integer limit)
	{
		super(tables, fields, where);
		// A null joinTypes becomes empty, so every extra table is only listed after a comma;
		// joinExpressions is read only for joins that are not cross joins.
		this.joinTypes = joinTypes == null ? new Integer[0] : joinTypes;
		this.joinExpressions = joinExpressions;
		this.order = order;
		this.groupBy = groupBy;
		this.having = having;
		this.limit = limit;
	}

	public Select2(String table, Expression where, String[] fields, String[] order)
	{
		// One table with no joins, grouping, having or limit.
		this(new String[] { table }, null, null, fields, where, order, null, null, null);
	}

	public Select2(String table, Expression where, String... fields)
	{
		this(table, where, fields, null);
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	public String toString()
	{
		String sql = "SELECT " + join(fields) + " FROM " + tables[0];
		for (int n = 1; n < tables.length; n++) {
			// Tables past the join list: tables {a, b, c} with joinTypes {JOIN_INNER} give FROM a
			// INNER JOIN b ON e0, c.
			if (n - 1 >= joinTypes.length) {
				sql += ", " + tables[n];
			} else if (joinTypes[n - 1] == JOIN_CROSS) {
				// A cross join takes no ON, so joinExpressions[n - 1] is not read for it.
				sql += " CROSS JOIN " + tables[n];
			} else {
				// A null join expression gives no ON, through clause.
				sql += (joinTypes[n - 1] == JOIN_LEFT_OUTER ? " LEFT OUTER JOIN " : " INNER JOIN ")
						+ tables[n] + clause(" ON ", joinExpressions[n - 1]);
			}
		}
		// WHERE comes before GROUP BY and HAVING after it; ORDER BY, LIMIT and OFFSET follow in
		// that order, as SQL requires.
		sql += clause(" WHERE ", where);
		if (groupBy != null && groupBy.length > 0) sql += " GROUP BY " + join(groupBy);
		sql += clause(" HAVING ", having);
		if (order != null && order.length > 0) sql += " ORDER BY " + join(order);
		if (limit != null) sql += " LIMIT " + limit;
		// An offset is written even with no limit, e.g. ... ORDER BY id OFFSET 20.
		if (offset != null) sql += " OFFSET " + offset;
		return sql;
	}
}
