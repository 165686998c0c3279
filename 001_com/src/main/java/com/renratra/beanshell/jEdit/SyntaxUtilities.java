/*
 * Static helper that passes regionMatches on to the jEdit SyntaxUtilities; the private constructor
 * keeps the class from being instantiated.
 */
package com.renratra.beanshell.jEdit;

import javax.swing.text.Segment;

/**
 * Text helpers of the token markers.
 */
public class SyntaxUtilities {

	private SyntaxUtilities() {
	}

	/**
	 * Whether the line holds match at offset.
	 */
	public static boolean regionMatches(boolean ignoreCase, Segment text, int offset, String match) {
		return org.syntax.jedit.SyntaxUtilities.regionMatches(ignoreCase, text, offset, match);
	}
}
