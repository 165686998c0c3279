/*
 * Static helpers only, since the constructor is private: strip accents, and optionally fold the
 * case and trim.
 */
package com.renratra.utils.strings;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Plain form of a text for sorting, searching and comparing: accents and other combining marks
 * are removed ("Conceição" gives "Conceicao"). The database's PLAIN() function must give the same
 * form, since SQLPlain compares against the result of convertString(String).
 */
public class StringPlainer {

	private StringPlainer() {
	}

	/**
	 * Without accents, in lower case and trimmed: " João " gives "joao".
	 */
	public static String convertString(String text) {
		return convertString(text, true, true);
	}

	/**
	 * Removes the accents; lowerCase also folds the case and trim drops the surrounding blanks.
	 * A null text gives null.
	 */
	public static String convertString(String text, boolean lowerCase, boolean trim) {
		if (text == null) {
			return null;
		}
		// NFD splits each accented letter into its base letter and combining marks, and \p{M}
		// removes the marks: "ç" gives "c".
		String result = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		if (lowerCase) {
			// Locale.ROOT keeps the folding the same whatever the default locale, e.g. "I" gives
			// "i" even under a Turkish locale.
			result = result.toLowerCase(Locale.ROOT);
		}
		if (trim) {
			result = result.trim();
		}
		return result;
	}
}
