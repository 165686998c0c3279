/*
 * Checks that EvoPasswordField saves a password only when both fields match and it is long enough,
 * and that the icon label's tooltip reports the verdict. Fields are set on the event dispatch
 * thread before each check.
 */
package com.renratra.swing.component.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvoPasswordFieldTest {

	@Test
	public void savesOnlyAMatchingPasswordAndShowsItsStrength() throws Exception {
		final EvoPasswordField field = new EvoPasswordField();
		SwingUtilities.invokeAndWait(() -> {
			field.getPassword().setText("abc12");
			field.getConfirmPassword().setText("abc1");
		});
		// Mismatched entries save null and are marked invalid.
		assertNull(field.save());
		assertTrue(field.getIconLabel().getToolTipText().contains("Password Inválida"));
		SwingUtilities.invokeAndWait(() -> field.getConfirmPassword().setText("abc12"));
		assertEquals("abc12", field.save());
		assertTrue(field.getIconLabel().getToolTipText().contains("Média"));
		SwingUtilities.invokeAndWait(() -> field.fill("abc"));
		// After fill with three characters, under the minimum of four, save gives null.
		assertNull("shorter than the minimum of 4", field.save());
	}
}
