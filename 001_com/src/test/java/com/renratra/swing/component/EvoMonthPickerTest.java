/*
 * Checks that EvoMonthPicker splits a date into a month combo and a year field and builds a date
 * back from them; only year and month are compared.
 */
package com.renratra.swing.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renratra.swing.combobox.EvoMonthCombo;
import com.renratra.swing.text.EvoLabeledTextField;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

import org.junit.Test;

public class EvoMonthPickerTest {

	@Test
	public void fillsAndSavesMonthAndYear() {
		EvoMonthPicker picker = new EvoMonthPicker();
		picker.fill(new GregorianCalendar(2021, Calendar.MARCH, 15).getTime());
		Calendar saved = Calendar.getInstance();
		saved.setTime(picker.save());
		assertEquals(2021, saved.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, saved.get(Calendar.MONTH));
		((JComboBox<?>) picker.getComponent(0)).setSelectedItem("Dezembro");
		((EvoLabeledTextField) picker.getComponent(1)).getTextField().setText("1999");
		// Choosing "Dezembro" and typing 1999 straight into the children gives December 1999.
		saved.setTime(picker.save());
		assertEquals(1999, saved.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, saved.get(Calendar.MONTH));
		picker.clear();
		// After clear the combo falls back to the current month, saved 1-based (Calendar months
		// start at 0, hence the +1), while the picker as a whole saves null.
		assertEquals(Integer.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), ((EvoMonthCombo) picker.getComponent(0)).save());
		assertNull(picker.save());
	}
}
