/*
 * A Swing Document with one more method, isValid, to judge a whole text.
 */
package com.renratra.utils.documents;

import javax.swing.text.Document;

/**
 * A document that can tell whether a text is a complete, acceptable value.
 */
public interface ValidatorDocument extends Document {
	public boolean isValid(String text);
}
