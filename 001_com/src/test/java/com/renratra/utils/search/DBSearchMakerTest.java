/*
 * Checks the SQL text that DBSearchMaker builds for value searches over a DBTable, whose int array
 * gives a type code for each column. It also checks how Matcher compares values.
 */
package com.renratra.utils.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DBSearchMakerTest {

	private final DBSearchMaker maker = new DBSearchMaker();

	@Test
	public void searchInTableTriesEachFieldWithTheValuesOfItsType() {
		DBTable table = new DBTable("pessoa", new String[]{"id", "nome"}, new int[]{0, 3});
		// The integer 5 is tried against both columns: as "id = 5" on the type-0 column and as the
		// text '5' on the type-3 column. "O'Neil" is tried only on the text column, with its quote
		// doubled.
		String sql = maker.makeSearchSelectInTable(table, new Object[]{5, "O'Neil"}, "pessoa.id");
		assertEquals("SELECT DISTINCT pessoa.id FROM pessoa  WHERE ( id = 5 OR plain_like( pessoa.nome, '5' )  OR plain_like( pessoa.nome, 'O''Neil' ) ) ", sql);
		// The null entry is dropped; each remaining select is wrapped in parentheses, joined by
		// UNION and ordered by the first column.
		assertEquals("( " + sql + " ) UNION ( x ) ORDER BY 1", maker.groupSearch(new String[]{sql, null, "x"}));
		// A text value with only an integer column leaves nothing to search, so the result is
		// null.
		assertNull(maker.makeSearchSelectInTable(new DBTable("t", new String[]{"id"}, new int[]{0}), new Object[]{"a"}, "id"));
	}

	@Test
	public void notNullSearchLeavesOutTheMissingValues() {
		// The null value drops column b, and the LIKE value is wrapped in % on both sides.
		assertEquals("SELECT id FROM t WHERE a = 1 AND c LIKE '%x%'", maker.makeSearchSelectInColumnsNotNull("t", new String[]{"a", "b", "c"},
				new Object[]{1, null, "x"}, new String[]{" = ", " = ", " LIKE "}, "id"));
		// A two-element array under BETWEEN gives the two bounds; the string bound is quoted.
		assertEquals("SELECT id FROM t WHERE a BETWEEN  1 AND 'b' ", maker.makeSearchSelectInColumns("t", new String[]{"a"},
				new Object[]{new Object[]{1, "b"}}, new String[]{" BETWEEN "}, "id"));
	}

	@Test
	public void matcherComparesByClassOrByPlainRegex() {
		// Mode 0 fails on Integer 1 against Long 1, so the class takes part in the comparison, not
		// only the number.
		assertFalse(new Matcher(1, 0).match(1L));
		// Mode 1 ignores case and accents and matches on a part of the text.
		assertTrue(new Matcher("Joao", 1).match("JOÃO SILVA"));
		// "^" anchors to the start, and "João Silva" begins with João.
		assertFalse(new Matcher("^Silva", 1).match("João Silva"));
	}

	@Test
	public void dateSearchComparesTheDateThroughToDate() {
		Date day = new GregorianCalendar(1950, 2, 15).getTime();
		// GregorianCalendar months start at 0, so month 2 is March and the date prints as
		// 15/03/1950 inside to_date.
		assertEquals("SELECT DISTINCT id FROM pessoa  WHERE ( nascimento =  to_date( '15/03/1950', 'DD/MM/YY' ) ) ",
				maker.makeSearchSelectInTable(new DBTable("pessoa", new String[]{"nascimento"}, new int[]{2}), new Object[]{day}, "id"));
		assertEquals("SELECT id FROM t WHERE a IS NULL ", maker.makeSearchSelectInColumns("t", new String[]{"a"},
				new Object[]{new Object[]{day, null}}, new String[]{" BETWEEN "}, "id"));
	}
}
