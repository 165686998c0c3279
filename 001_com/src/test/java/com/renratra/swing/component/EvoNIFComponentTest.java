/*
 * Types numbers into EvoNIFComponent's first child, a text field, and checks the verdict shown in
 * the tooltip of its second child, a label, and in the field's colour. Text is set through
 * invokeAndWait, and each check expects validation to have finished when that call returns.
 */
package com.renratra.swing.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvoNIFComponentTest {

	@Test
	public void marksTypedNumbersValidOrInvalid() throws Exception {
		EvoNIFComponent nif = new EvoNIFComponent();
		JTextField field = (JTextField) nif.getComponent(0);
		JLabel helper = (JLabel) nif.getComponent(1);
		Color normal = field.getForeground();
		SwingUtilities.invokeAndWait(() -> field.setText("123456789"));
		assertTrue(helper.getToolTipText().contains("Número válido"));
		assertEquals(normal, field.getForeground());
		// A valid number is saved as typed.
		assertEquals("123456789", nif.save());
		// Differs from the valid number only in its last digit, and is shown in red.
		SwingUtilities.invokeAndWait(() -> field.setText("123456780"));
		assertTrue(helper.getToolTipText().contains("Número inválido"));
		assertEquals(Color.RED, field.getForeground());
		// right check digit, but 3 is not an allowed first digit
		SwingUtilities.invokeAndWait(() -> field.setText("300000006"));
		assertTrue(helper.getToolTipText().contains("Número inválido"));
		// Empty text gets the length message instead of a verdict.
		SwingUtilities.invokeAndWait(() -> field.setText(""));
		assertTrue(helper.getToolTipText().contains("Deve ter 9 algarismos"));
	}
}
