/*
 * Adds nothing to PlainDocument, so any text can be typed.
 */
package com.renratra.utils.documents;

import javax.swing.text.PlainDocument;

/**
 * Field showing a gender as Feminino or Masculino.
 */
public class SexoDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;
}
