/*
 * Checks that EvoAge shows the whole years since a date in its label, and a dash after clear.
 */
package com.renratra.swing.text;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import javax.swing.JLabel;

import org.junit.Test;

public class EvoAgeTest {

	@Test
	public void showsTheYearsSinceTheDate() {
		EvoAge age = new EvoAge();
		Calendar born = Calendar.getInstance();
		born.add(Calendar.YEAR, -42);
		age.fill(born.getTime());
		assertEquals("42 anos", ((JLabel) age.getComponent()).getText());
		// One day later means the 42nd anniversary has not yet come, so the age drops to 41.
		born.add(Calendar.DAY_OF_MONTH, 1);
		age.fill(born.getTime());
		assertEquals("41 anos", ((JLabel) age.getComponent()).getText());
		age.clear();
		assertEquals("-", ((JLabel) age.getComponent()).getText());
	}
}
