/*
 * Checks the SQL text of the statement builders without a database: Select2 with joins, grouping,
 * ordering, limit and offset, Union of selects, function fields and text search.
 */
package com.renratra.utils.sql;

import static org.junit.Assert.assertEquals;

import com.renratra.utils.sql.function.SQLMD5;
import com.renratra.utils.sql.function.SQLMin;
import com.renratra.utils.sql.textsearch.expression.TextSearch;

import org.junit.Test;

public class SQLPhrasesTest {

	@Test
	public void selectJoinsQuotesValuesAndKeepsOrInsideAnd() {
		// There is one more table than join types and ON expressions; join i links table i+1 to
		// the ones before it.
		Select2 s = new Select2(new String[] {"a", "b", "c"}, new Integer[] {Select2.JOIN_INNER, Select2.JOIN_LEFT_OUTER},
				new Expression[] {new Field("id", "a").isEqual(new Field("a_id", "b")), new Field("b.x").isEqual(new Field("c.x"))},
				new String[] {"a.id", "count(*)"},
				new Field("n").isEqual("O'Neil").and(new Field("d").isEqual(null).or(new Field("e").isLessOrEqual(3))),
				new String[] {"1"}, new String[] {"a.id"}, null, null);
		s.setLimit(10);
		s.setOffset(5);
		// Comparing with null renders IS NULL, the OR under AND gets parentheses, and the quote in
		// O'Neil is doubled.
		assertEquals("SELECT a.id, count(*) FROM a INNER JOIN b ON a.id = b.a_id LEFT OUTER JOIN c ON b.x = c.x"
				+ " WHERE n = 'O''Neil' AND ( d IS NULL OR e <= 3 ) GROUP BY a.id ORDER BY 1 LIMIT 10 OFFSET 5", s.toString());
		// The int array gives the ORDER BY columns placed after the parenthesised union;
		// isDifferent(null) renders IS NOT NULL.
		Union u = new Union(new Select[] {new Select(new String[] {"t"}, new String[] {"x"}, new Field("y").isDifferent(null)),
				new Select2("u", new Field("z").isILike("%a%"), "x")}, new int[] {1});
		assertEquals("( SELECT x FROM t WHERE y IS NOT NULL UNION SELECT x FROM u WHERE z ILIKE '%a%' ) ORDER BY 1", u.toString());
	}

	@Test
	public void functionsAndTextSearchRender() {
		assertEquals("MD5(pw) = 'x' AND Min(v) >= 2", new SQLMD5(new Field("pw")).isEqual("x")
				.and(new SQLMin(new Field("v")).isGreaterOrEqual(2)).toString());
		// A two-word text search renders as one quoted phrase.
		assertEquals("\"ola mundo\"", TextSearch.createTextSearch("ola mundo").toString());
	}
}
