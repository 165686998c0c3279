/*
 * Checks that NumberToWords spells euro amounts in Portuguese. Euros and cents are each written in
 * words, with the singular form for one. The euro part is left out when only cents are present,
 * the cents part is left out on whole amounts, and zero reads "zero euros".
 */
package com.renratra.utils.numbers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberToWordsTest {

	@Test
	public void amountsInWords () {
		assertEquals("oitocentos e trinta e um euros e sessenta e quatro centimos", NumberToWords.convertNumberToWords(831.64));
		assertEquals("um milhão duzentos e trinta e quatro mil quinhentos e sessenta e sete euros e um centimo",
				NumberToWords.convertNumberToWords(1234567.01));
		assertEquals("cem euros", NumberToWords.convertNumberToWords(100.0));
		assertEquals("um euro", NumberToWords.convertNumberToWords(1.0));
		assertEquals("dezanove centimos", NumberToWords.convertNumberToWords(0.19));
		assertEquals("zero euros", NumberToWords.convertNumberToWords(0.0));
	}
}
