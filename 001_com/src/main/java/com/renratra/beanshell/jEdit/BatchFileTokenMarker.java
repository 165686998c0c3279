/*
 * Splits one line of a Windows batch script into tokens by scanning it character by character,
 * with the current state carried in the token byte. A line starting with rem becomes one token and
 * a line starting with ':' a label token. Quoted strings and %...% spans get their own states. The
 * method always returns 0, so no state carries into the next line.
 */
package com.renratra.beanshell.jEdit;

import javax.swing.text.Segment;

/**
 * Windows batch script token marker.
 *
 */
public class BatchFileTokenMarker extends TokenMarker {


	@Override
	public byte markTokensImpl(byte token, Segment line, int lineIndex) {
		char[] array = line.array;
		int offset = line.offset;
		int lastOffset = offset;
		int length = line.count + offset;

		// The comment check looks only at the first three characters, so the whole line becomes a
		// single type-1 token and the scan is skipped.
		if (SyntaxUtilities.regionMatches(true, line, offset, "rem")) {
			addToken(line.count, (byte) 1);
			return 0;
		}

		// state 3: inside a quoted string, state 7: inside a %variable%
		loop:
		for (int i = offset; i < length; i++) {
			int i1 = i + 1;
			switch (token) {
				case 0:
					switch (array[i]) {
						case ':':
							if (i == offset) {
								addToken(line.count, (byte) 5);
								lastOffset = length;
								break loop;
							}
							break;
						case '"':
							addToken(i - lastOffset, token);
							token = 3;
							lastOffset = i;
							break;
						case ' ':
							// Only the first space before any token has been emitted counts here:
							// the leading word is emitted as type 6, and later spaces change
							// nothing.
							if (lastOffset == offset) {
								addToken(i - lastOffset, (byte) 6);
								lastOffset = i;
							}
							break;
						case '%':
							addToken(i - lastOffset, token);
							lastOffset = i;
							// For "%1 x", array[2] is a space, so "%1" is emitted as a 2-char
							// type-7 token and lastOffset moves to index 2. The loop's increment
							// then skips examining that character.
							if (length - i > 3 && array[i + 2] != ' ') {
								token = 7;
							} else {
								addToken(Math.min(2, length - i), (byte) 7);
								i = Math.min(i + 2, length);
								lastOffset = i;
							}
							break;
					}
					break;
				case 3: {
					if (array[i] == '"') {
						addToken(i1 - lastOffset, token);
						token = 0;
						lastOffset = i1;
					}
					break;
				}
				case 7: {
					if (array[i] == '%') {
						addToken(i1 - lastOffset, token);
						token = 0;
						lastOffset = i1;
					}
					break;
				}
				default: {
					throw new InternalError("Invalid state: " + token);
				}
			}
		}

		// Text left over from an unclosed quote or variable becomes type 10. A line that emitted
		// nothing earlier is one type-6 token.
		if (lastOffset != length) {
			if (token != 0) {
				token = 10;
			} else if (lastOffset == offset) {
				token = 6;
			}
			addToken(length - lastOffset, token);
		}
		return 0;
	}

	@Override
	public boolean supportsMultilineTokens() {
		return false;
	}
}
