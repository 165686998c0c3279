/*
 * Checks that EvoIntegerComponent saves the number it shows, whether set by fill or by digits
 * inserted into its editor, and saves null after fill(null).
 */
package com.renratra.swing.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EvoIntegerComponentTest {

	@Test
	public void savesTheTypedNumberAndNullWhenEmpty() throws Exception {
		EvoIntegerComponent component = new EvoIntegerComponent();
		component.fill(42);
		assertEquals(Integer.valueOf(42), component.save());
		// Cleared first so the inserted digits do not join the 42.
		component.getEditor().setText("");
		component.getEditor().getDocument().insertString(0, "917", null);
		assertEquals(Integer.valueOf(917), component.save());
		component.fill(null);
		assertNull(component.save());
	}
}
