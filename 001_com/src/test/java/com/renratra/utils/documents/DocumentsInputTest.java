/*
 * Types characters one by one into fields backed by this package's Document classes and checks
 * which characters each document accepts. type moves the caret to the end before every insert, as
 * typing at the keyboard would, and field attaches a document to a fresh JTextField.
 */
package com.renratra.utils.documents;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.Test;

public class DocumentsInputTest {

	/** Types the text one key at a time at the end of the field. */
	static JTextField type(JTextField field, String keys) {
		for (char c : keys.toCharArray()) {
			field.setCaretPosition(field.getText().length());
			field.replaceSelection(String.valueOf(c));
		}
		return field;
	}

	static JTextField field(Document document) {
		JTextField field = new JTextField();
		field.setDocument(document);
		return field;
	}

	@Test
	public void numberFieldsKeepOnlyWellFormedNumbers() {
		JTextField integer = new JTextField();
		integer.setForeground(Color.black);
		integer.setDocument(new IntegerDocument(5, 2, true, integer));
		type(integer, "1");
		// One digit turns the field red, and five valid digits turn it back to black.
		assertEquals(Color.red, integer.getForeground());
		// The letter, the dot and any minus after the start are refused, leaving 12345.
		type(integer, "-a2.3-456");
		assertEquals("12345", integer.getText());
		assertEquals(Color.black, integer.getForeground());
		// A minus is accepted only as the first character.
		assertEquals("-1", type(field(new IntegerDocument(5, 0, true)), "-1-").getText());
		// 2147483648 is above Integer.MAX_VALUE, so the last digit is refused.
		assertEquals("214748364", type(field(new IntegerDocument(10, 0, false)), "2147483648").getText());
		// In an unsigned field the leading minus is dropped.
		assertEquals("21474836480", type(field(new LongDocument(12, 0, false)), "-21474836480").getText());
		// The third decimal place is refused.
		assertEquals("-12.34", type(field(new DoubleDocument(8, 0, 2, true)), "-12.345").getText());
		// The comma is refused, and the dot is kept.
		assertEquals("1.5", type(field(new DoubleDocument(8, 0, 2, false)), "1,.5").getText());
		// The fourth character is refused.
		assertEquals("123", type(field(new MaximumLengthDocument(3)), "1234").getText());
	}

	@Test
	public void pastedSignIsKeptOnlyAtTheStart() {
		JTextField signed = field(new NumberAsStringDocument(5, NumberAsStringDocument.SIGNED));
		// Inserted in one go, the minus in the middle is dropped.
		signed.replaceSelection("5-3");
		assertEquals("53", signed.getText());
	}

	@Test
	public void dateFieldTakesDayMonthYearAsTyped() {
		assertEquals("31/12/2020", type(field(new DateDocument()), "31/12/2020").getText());
		// A day of 32 is refused, so the second digit is rejected.
		assertEquals("3", type(field(new DateDocument()), "32").getText());
		// A month of 13 is refused, so its second digit is rejected.
		assertEquals("12/1", type(field(new DateDocument()), "12/13").getText());
		// A slash straight after a single digit is refused.
		assertEquals("1", type(field(new DateDocument()), "1/").getText());
	}
}
