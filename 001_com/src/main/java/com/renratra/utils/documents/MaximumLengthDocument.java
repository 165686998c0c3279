/*
 * Swing plain-text document that filters typed or pasted text. insertString drops the characters
 * that isValidCharacter refuses, then inserts the rest only if isValidValue accepts the resulting
 * text. Subclasses override these two hooks. After each insert or removal, an attached text
 * component turns red while isValid reports the length outside the bounds, and returns to its
 * original colour otherwise.
 */
package com.renratra.utils.documents;

import com.renratra.utils.error.ErrorLogger;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class MaximumLengthDocument extends PlainDocument implements ValidatorDocument {
	private static final long serialVersionUID = 1L;
	
	protected final int 			iMinimumLength;
	protected final int 			iMaximumLength;
	protected final JTextComponent	textComponent;
	/**
	 * The component's foreground at construction, restored when the text is valid. It is null when
	 * no component is attached.
	 */
	protected final Color			defaultColor;
	
	public MaximumLengthDocument(int maximumLength) {
		iMaximumLength = maximumLength;
		iMinimumLength = 0;
		textComponent = null;
		defaultColor = null;
	}
	
	public MaximumLengthDocument(int iMaximumLength, int iMinimumLength) {
		this.iMaximumLength = iMaximumLength;
		this.iMinimumLength = iMinimumLength;
		textComponent = null;
		defaultColor = null;
	}

	public MaximumLengthDocument(int iMaximumLength, int iMinimumLength, JTextComponent textComponent) {
		this.iMaximumLength = iMaximumLength;
		this.iMinimumLength = iMinimumLength;
		this.textComponent = textComponent;
		this.defaultColor = this.textComponent == null ? null : this.textComponent.getForeground();
	}
	
	/**
	 * Copies the limits and the component link from another document, but not its text.
	 */
	public MaximumLengthDocument(MaximumLengthDocument document) {
		this.iMaximumLength = document.iMaximumLength;
		this.iMinimumLength = document.iMinimumLength;
		this.textComponent = document.textComponent;
		this.defaultColor = document.defaultColor;
	}
	
	protected boolean isValidCharacter(char c, int offs) throws BadLocationException {
		return true;
	}
	
	protected boolean isValidValue(String value) throws BadLocationException {
		if ( value.length() <= iMaximumLength) {
			return true;
		}
		
		return false;		
	}
	
	public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
		if (text != null) {
			char[] source = text.toCharArray();
			StringBuilder builder = new StringBuilder();
			
			// Every character is judged at the offset it would take in the text.
			for (int i = 0; i < text.length(); i++) {
				if (isValidCharacter(source[i], offs + builder.length())) {
					builder.append(source[i]);
				}
			}
		
			// The checked value is the current text with the unfiltered insert placed at offs, so
			// inserting "ab" at 1 into "xy" checks "xaby". If that fails, nothing is inserted, not
			// even the characters that passed.
			if (isValidValue(computeTotalValue(offs, text))) {
				super.insertString(offs, builder.toString(), attributes);
			}
			
			// Runs even when the insert was refused, so the colour always follows the current
			// text.
			validateMinimumLength();
		}
	}
	
	public void remove(int offs, int len) throws BadLocationException {
		super.remove(offs,  len);
		
		validateMinimumLength();
	}
	
	/**
	 * offset must lie within 0..length, or StringBuilder.insert throws.
	 */
	private String computeTotalValue(int offset, String text) throws BadLocationException {
		StringBuilder buffer = new StringBuilder(super.getText(0, getLength()));
		
		buffer.insert(offset, text);
		
		return buffer.toString();
	}
	
	/**
	 * Both bounds are inclusive. With minimum 3 and maximum 5, "abc" and "abcde" pass, while "ab"
	 * and "abcdef" fail.
	 */
	public boolean isValid(String text) {
		int len = text.length();
		if (len >= iMinimumLength && len <= iMaximumLength) {
			return true;
		}
		
		return false;
	}
	
	protected void validateMinimumLength() {
		if (textComponent != null) {
			try {
				// An error while reading the text is logged instead of thrown, so the colour
				// update cannot abort the edit.
				textComponent.setForeground(isValid(super.getText(0, getLength())) ? defaultColor : Color.red);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
	}
}
