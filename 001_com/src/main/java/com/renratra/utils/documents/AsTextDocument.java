/*
 * Wraps a rules document, copies its length limits, and sends every character, value and validity
 * check to it; only the saved type changes.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Takes the input rules of another document but keeps the value as text, so a number field can
 * be saved as a String.
 */
public class AsTextDocument extends MaximumLengthDocument {
	private static final long serialVersionUID = 1L;

	private final MaximumLengthDocument rules;
	private final boolean emptyStringNull;

	public AsTextDocument(MaximumLengthDocument rules, boolean emptyStringNull, JTextComponent textComponent) {
		// The limits are read from the rules' fields once, here.
		super(rules.iMaximumLength, rules.iMinimumLength, textComponent);
		this.rules = rules;
		this.emptyStringNull = emptyStringNull;
	}

	/**
	 * Whether an empty text is saved as null instead of "".
	 */
	public boolean isEmptyStringNull() {
		return emptyStringNull;
	}

	@Override
	protected boolean isValidCharacter(char c, int offs) throws BadLocationException {
		// Calls the rules' protected check, which is reachable because both classes share a
		// package.
		return rules.isValidCharacter(c, offs);
	}

	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		return rules.isValidValue(value);
	}

	@Override
	public boolean isValid(String text) {
		return rules.isValid(text);
	}
}
