/*
 * Checks that parseFromString wraps each top-level select in showResults(execSelect(...)), ending
 * with ';' and a blank line, lowercases keywords, spaces "select(" and drops "--" comment lines,
 * while line breaks become spaces and quoted literals keep their case.
 */
package com.renratra.beanshell;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParserSQLSelectToBeanshellTest {

	@Test
	public void wrapsEachTopLevelSelectAndDropsCommentLines() {
		assertEquals("showResults( execSelect( \" select nome from scripts;\" ) );\n\n"
				+ "showResults( execSelect( \" select * from scripts where id in ( select (id) from scripts);\" ) );\n\n",
				ParserSQLSelectToBeanshell.parseFromString("-- lista\nselect nome from scripts\nSELECT * FROM scripts WHERE id IN (select(id) from scripts)"));
	}

	@Test
	public void keepsLineBreaksAsSpacesAndLiteralsAsWritten() {
		assertEquals("showResults( execSelect( \" select nome from scripts where nome = 'Lisboa';\" ) );\n\n",
				ParserSQLSelectToBeanshell.parseFromString("SELECT nome\nFROM scripts\nWHERE nome = 'Lisboa'"));
	}
}
