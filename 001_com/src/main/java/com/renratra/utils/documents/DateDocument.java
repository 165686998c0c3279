/*
 * Restricts a text field to a day/month/year date typed in order, ten characters at most. A '/' is
 * accepted only after a complete day or day/month, and each resulting value must be a prefix of a
 * valid date.
 */
package com.renratra.utils.documents;

import javax.swing.text.BadLocationException;

public class DateDocument extends MaximumLengthDocument {
	private static final long serialVersionUID = 1L;

	public DateDocument() {
		super(10, 10);
	}
	
	@Override
	protected boolean isValidCharacter(char c, int offs) throws BadLocationException {
		boolean isValidCharacter = super.isValidCharacter(c, offs);
		
		if (isValidCharacter) {
			// The slash is checked as if appended at the end. "12" becomes "12/" and passes, "1"
			// becomes "1/" and fails, and an empty field gives a lone "/", which skips the
			// pattern.
			if (c == '/') {
				String text = getText(0, getLength()) + "/";

				if (text.length() > 1) {
					String regexp = "([012]\\d{1}|3[01])/((0[1-9]|1[012])/)?";
					isValidCharacter = text.matches(regexp);
				}
			}
		}
		
		return isValidCharacter;
	}

	@Override
	protected boolean isValidValue(String value) throws BadLocationException {
		boolean isValidValue = super.isValidValue(value);

		if (isValidValue) {
			
			// The patterns accept partial parts so typing can go on, such as day "3", month "0",
			// or a year of up to four digits starting with 1 or 2. "/5" fails because its day part
			// is empty.
			String[] parts = value.split("/");
			
			if (parts != null) {
				/* Nothing but separators */
				if (parts.length == 0) {
					isValidValue = false;
				}
				if (isValidValue && parts.length >=1) {
					String day = parts[0];
					isValidValue = day.matches("([012]\\d{0,1}|3[01]?)");
				}
				if (isValidValue && parts.length >= 2) {
					String month = parts[1];
					isValidValue = month.matches("(0[1-9]?|1[012]?)");
				}
				if (isValidValue && parts.length >= 3) {
					String year = parts[2];
					isValidValue = year.matches("((1|2)\\d{0,3})");
				}
			}
			
		}
		
		return isValidValue;
	}
}
