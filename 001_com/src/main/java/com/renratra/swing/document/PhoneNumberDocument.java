/*
 * Passes a length of 9 and UNSIGNED to NumberAsStringDocument, whose checks decide what the field
 * accepts.
 */
package com.renratra.swing.document;

import com.renratra.utils.documents.NumberAsStringDocument;

/**
 * Phone number field: up to 9 digits, no sign.
 */
public class PhoneNumberDocument extends NumberAsStringDocument {
	private static final long serialVersionUID = 1L;

	public PhoneNumberDocument() {
		super(9, UNSIGNED);
	}
}
