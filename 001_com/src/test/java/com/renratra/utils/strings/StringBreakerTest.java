/*
 * Checks that StringBreaker splits text into pieces no longer than a limit, either at word ends or
 * at an exact length, and optionally measuring accents by their escaped length.
 */
package com.renratra.utils.strings;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringBreakerTest {

	@Test
	public void breaksOnWordsAndCountsEscapedAccents () {
		// Escapes then use a single backslash, so each accented letter counts as six characters.
		UnicodeChecker.setUseDoubleSlash(false);
		// With word breaking, each space stays at the end of the piece before it.
		assertArrayEquals(new String[] {"uma ", "frase ", "longa"}, StringBreaker.breakString("uma frase longa", 8, true));
		// Without word breaking, the text is cut every 8 characters: "ação com" is exactly 8.
		assertArrayEquals(new String[] {"ação com", "pleta"}, StringBreaker.breakString("ação completa", 8, false));
		// "ação" escaped is a\u00e7\u00e3o: an escape is never cut in two
		assertArrayEquals(new String[] {"aç", "ão ", "completa"}, StringBreaker.breakString("ação completa", 8, true, false));
		assertArrayEquals(new String[] {"a", "b\nc"}, StringBreaker.breakMultipleLines("a\nb\nc", 2));
	}
}
