/*
 * Runs the same round-trip, single-digit error, transposition and bad-input tests against
 * whichever routine a subclass returns from getCheckInstance. Each test asks for its own instance.
 */
package com.gardetor.checkdigits.test;

import com.gardetor.checkdigits.CheckDigit;

import junit.framework.TestCase;

/**
 * Common tests for every check digit routine. A subclass gives the routine to test and names the
 * adjacent transpositions that its algorithm cannot detect.
 */
public abstract class CheckCoreTest extends TestCase {

	/**
	 * Covers one-digit data, an all-zero string and longer runs of digits. Every entry must be
	 * digits only, because encode rejects anything else.
	 */
	private static final String[] DATA = { "0", "7", "12345", "79927398713", "4012888888881881", "000000" };

	/**
	 * The routine under test.
	 */
	public abstract CheckDigit getCheckInstance();

	/**
	 * True when swapping the adjacent digits a and b gives the same check digit.
	 */
	public boolean badTransposition(char a, char b) {
		// With false, testTranspositions expects every swap of two different adjacent digits to
		// fail verification. A subclass overrides this for the pairs its algorithm misses.
		return false;
	}

	public void testEncodeAndDecode() {
		CheckDigit check = getCheckInstance();
		for (String data : DATA) {
			String code = check.encode(data);
			assertEquals(data.length() + 1, code.length());
			assertTrue("verify " + code, check.verify(code));
			assertEquals(data, check.getData(code));
			assertEquals(check.computeCheck(data), check.getCheckDigit(code));
		}
	}

	public void testSingleDigitErrors() {
		CheckDigit check = getCheckInstance();
		for (String data : DATA) {
			char[] code = check.encode(data).toCharArray();
			for (int i = 0; i < code.length; i++) {
				char original = code[i];
				for (char c = '0'; c <= '9'; c++) {
					if (c != original) {
						code[i] = c;
						assertFalse("verify " + new String(code), check.verify(new String(code)));
					}
				}
				// Restoring the digit keeps each position's check to one changed digit at a time.
				code[i] = original;
			}
		}
	}

	public void testTranspositions() {
		CheckDigit check = getCheckInstance();
		for (char a = '0'; a <= '9'; a++) {
			for (char b = '0'; b <= '9'; b++) {
				if (a != b) {
					String code = check.encode("3" + a + b + "5");
					// Swaps the second and third characters, a and b, and keeps the leading 3, the
					// 5 and the encoded check digit.
					String swapped = code.substring(0, 1) + b + a + code.substring(3);
					assertEquals("verify " + swapped, badTransposition(a, b), check.verify(swapped));
				}
			}
		}
	}

	public void testBadInput() {
		CheckDigit check = getCheckInstance();
		assertFalse(check.verify(null));
		assertFalse(check.verify(""));
		try {
			check.encode("12a4");
			fail("encode accepted a non-digit");
		} catch (NumberFormatException e) {
			// expected
		}
	}
}
