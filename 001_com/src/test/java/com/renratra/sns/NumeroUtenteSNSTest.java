/*
 * Checks that NumeroUtenteSNS.clean keeps the digits and drops the trailing letters, and that it
 * gives null when only letters remain. cleanAsString gives null for null input. SNSValidator
 * strips the spaces from a nine-digit number and rejects eight digits.
 */
package com.renratra.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renratra.utils.SNSValidator;

import org.junit.Test;

public class NumeroUtenteSNSTest {

	@Test
	public void cleansAndValidatesUserNumbers () {
		assertEquals(123456789L, NumeroUtenteSNS.clean("123456789RTOS"));
		assertNull(NumeroUtenteSNS.clean("RTOS"));
		assertNull(NumeroUtenteSNS.cleanAsString(null));
		assertEquals("123456789", SNSValidator.validate("123 456 789"));
		assertNull(SNSValidator.validate("12345678"));
	}
}
