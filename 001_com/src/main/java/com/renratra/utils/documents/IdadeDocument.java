/*
 * Adds nothing to PlainDocument, so any text can be typed.
 */
package com.renratra.utils.documents;

import javax.swing.text.PlainDocument;

/**
 * Field showing an age in years, worked out from a birth date.
 */
public class IdadeDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;
}
