/*
 * Converts text to and from backslash-u escapes. parseToUnicode writes one or two backslashes
 * according to the shared useDoubleSlash flag, and parseFromUnicode reads both forms, so text
 * written under either setting reads back. Expression calls parseToUnicode on quoted strings when
 * its unicode flag is set.
 */
package com.renratra.utils.strings;

/**
 * Writes the characters outside ASCII as Java escapes, so that a text survives a database or a
 * file that keeps ASCII only: "ação" gives "a\u00e7\u00e3o". With the double slash on, each escape
 * starts with two backslashes ("a\\u00e7\\u00e3o"), which an SQL string literal that reads the
 * backslash as an escape character turns back into one.
 */
public class UnicodeChecker {

	/**
	 * Volatile, so a change made by one thread is seen by parseToUnicode in the others.
	 */
	private static volatile boolean useDoubleSlash = false;

	private UnicodeChecker() {
	}

	public static boolean getUseDoubleSlash() {
		return useDoubleSlash;
	}

	/**
	 * Global: it applies to every later parseToUnicode call.
	 */
	public static void setUseDoubleSlash(boolean doubleSlash) {
		useDoubleSlash = doubleSlash;
	}

	/**
	 * Every character above 127 becomes a backslash (two with the double slash), 'u' and four
	 * lower-case hex digits. ASCII text, backslashes included, is kept as it is.
	 */
	public static String parseToUnicode(String text) {
		String prefix = useDoubleSlash ? "\\\\u" : "\\u";
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A char is one UTF-16 unit, so a character outside the Basic Multilingual Plane gives
			// two escapes, one per surrogate.
			if (c > 127) {
				String hex = Integer.toHexString(c);
				sb.append(prefix);
				// toHexString drops leading zeros, so they are added back: 'é' gives e9, written
				// as 00e9.
				for (int n = hex.length(); n < 4; n++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns each escape back into its character, whether it starts with one backslash or two,
	 * whatever the double slash setting. A backslash not followed by 'u' and four hex digits is
	 * kept as it is.
	 */
	public static String parseFromUnicode(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\\') {
				// u points at the character after the backslash, moved past a second backslash
				// when there is one.
				int u = i + 1;
				if (u < text.length() && text.charAt(u) == '\\') {
					u++;
				}
				// u + 4 < length makes sure the 'u' and four digits fit before isHex reads them:
				// the digits sit at u + 1 to u + 4.
				if (u + 4 < text.length() && text.charAt(u) == 'u' && isHex(text, u + 1)) {
					sb.append((char) Integer.parseInt(text.substring(u + 1, u + 5), 16));
					// Resume after the fourth digit; a backslash with no full escape falls through
					// and is copied.
					i = u + 5;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String text, int start) {
		for (int n = start; n < start + 4; n++) {
			// Character.digit takes upper- and lower-case hex digits, so escapes written in upper
			// case are read too.
			if (Character.digit(text.charAt(n), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
