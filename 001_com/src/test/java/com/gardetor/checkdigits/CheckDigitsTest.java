/*
 * Checks two check-digit schemes: ISO 7064 Mod 11,10 by encoding and verifying known numbers and
 * rejecting altered ones, and Luhn through its JUnit 3 suite and one valid number.
 */
package com.gardetor.checkdigits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardetor.checkdigits.test.CheckLuhnMod10Test;

import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.junit.Test;

public class CheckDigitsTest {

	@Test
	public void iso7064Mod11_10GivesKnownCodesAndRejectsErrors() {
		CheckDigit check = new CheckISO7064Mod11_10();
		// a German tax number and a Croatian OIB, both ISO 7064 Mod 11,10
		assertEquals("86095742719", check.encode("8609574271"));
		assertTrue(check.verify("69435151530"));
		// Only the last digit differs, so the computed check digit no longer matches.
		assertFalse(check.verify("69435151531"));
		// The last two digits are swapped, a transposition the scheme must catch.
		assertFalse(check.verify("69435151503"));
		// ':' is '0' + 10 and made the running total come out right
		assertFalse(check.verify("6943515153:"));
	}

	@Test
	public void luhnPassesTheCommonTestsOfItsMain() {
		// what main runs: the four common tests through the text runner
		TestResult result = TestRunner.run(new TestSuite(CheckLuhnMod10Test.class));
		// runCount must be exactly 4, so adding or removing a test in CheckLuhnMod10Test breaks
		// this check.
		assertTrue(result.runCount() == 4 && result.wasSuccessful());
		assertTrue(new CheckLuhnMod10().verify("79927398713"));
	}
}
