/*
 * Checks that EvoSexField maps between the combo's labels and one-letter codes: save gives the
 * code, fill takes either a code or a label, and an unknown value leaves save returning null.
 */
package com.renratra.swing.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EvoSexFieldTest {

	@Test
	public void storesTheCodeOfTheChosenSex() {
		EvoSexField field = new EvoSexField();
		field.getCombo().setSelectedItem("Feminino");
		assertEquals("f", field.save());
		field.fill("m");
		assertEquals("Masculino", field.getCombo().getSelectedItem());
		field.fill("Indeterminado");
		assertEquals("i", field.save());
		field.fill("x");
		assertNull(field.save());
	}
}
