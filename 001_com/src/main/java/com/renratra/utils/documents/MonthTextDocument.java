/*
 * Restricts a month field to a prefix of one of twelve Portuguese three-letter month names.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

/**
 * Month of a date field as its three-letter name (Jan ... Dez): only the start of a name is taken.
 */
public class MonthTextDocument extends MaximumLengthDocument {
	private static final long serialVersionUID = 1L;
	private static final String[] MONTHS = { "Jan", "Fev", "Mar", "Abr", "Mai", "Jun", "Jul", "Ago", "Set", "Out", "Nov", "Dez" };

	public MonthTextDocument() {
		super(3);
	}

	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		if (super.isValidValue(value)) {
			for (String month : MONTHS) {
				// The prefix test is case-sensitive: "Ju" passes (Jun, Jul), "ju" and "Jux" fail,
				// and an empty text matches every name.
				if (month.startsWith(value)) {
					return true;
				}
			}
		}
		return false;
	}
}
