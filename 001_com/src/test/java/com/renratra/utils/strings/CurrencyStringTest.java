/*
 * Checks that CurrencyString formats, parses and recognises escudo and euro amounts, and checks
 * the NumberString formatting helpers.
 */
package com.renratra.utils.strings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrencyStringTest {

	@Test
	public void formatsAndParsesBothCurrencies () throws Exception {
		// Escudos use "$" as the decimal mark and a space between thousands; euros use a dot and a
		// trailing euro sign.
		assertEquals("1 234$50", CurrencyString.format(1234.5, CurrencyString.FORMAT_ESCUDOS));
		assertEquals("1234.50\u20AC", CurrencyString.format(1234.5, CurrencyString.FORMAT_EUROS));
		assertEquals(1234.5, CurrencyString.parseCurrencyValue("1 234$50"), 1e-9);
		// A negative escudo amount parses back to the same value it was formatted from.
		assertEquals(-1234.5, CurrencyString.parseCurrencyValue(CurrencyString.format(-1234.5, CurrencyString.FORMAT_ESCUDOS)), 1e-9);
		assertEquals(CurrencyString.FORMAT_ESCUDOS, CurrencyString.getCurrency("12$5"));
		// Surrounding spaces are trimmed, the comma is read as a decimal mark, and a lowercase "e"
		// is taken as euros.
		assertEquals(12.5, CurrencyString.parseCurrencyValue(" 12,50e "), 1e-9);
		assertEquals(CurrencyString.FORMAT_EUROS, CurrencyString.getCurrency("3\u20AC"));
	}

	@Test(expected = CurrencyFormatException.class)
	public void amountWithoutCurrencyIsRefused () throws Exception {
		// With no currency mark at all, parsing throws CurrencyFormatException.
		CurrencyString.parseCurrencyValue("12.50");
	}

	@Test
	public void numberFormatting () {
		assertEquals("-1.05", NumberString.format(-1.05, 2));
		// With no decimals, 1234567.4 rounds to 1234567, and thousands are grouped with the given
		// space.
		assertEquals("1 234 567", NumberString.format(1234567.4, 0, '.', " "));
		assertEquals("MCMXCIV", NumberString.toRoman(1994));
		// Counts the three digits after the dot.
		assertEquals(3, NumberString.countDecimals("12.345"));
	}
}
