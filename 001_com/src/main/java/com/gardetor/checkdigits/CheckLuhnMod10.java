/*
 * Computes and checks Luhn check digits: encode appends the digit from computeCheck, and verify
 * splits a code into data and last digit and compares the two.
 */
package com.gardetor.checkdigits;

/**
 * Check Digit routine with the Luhn (Modulus 10) computation.
 * <P>
 * Starting from the rightmost data digit, every other digit is doubled (a doubled value above 9
 * counts as the sum of its two digits) and all values are added. The check digit is
 * <em>(10 - total modulo 10) modulo 10</em>, so a whole code sums to a multiple of 10.
 */
public class CheckLuhnMod10 implements CheckDigit {

	@Override
	public String encode(String data) {
		return data + computeCheck(data);
	}

	@Override
	public boolean verify(String code) {
		try {
			return computeCheck(getData(code)) == getCheckDigit(code);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int computeCheck(String data) {
		int sum = 0;
		// The rightmost data digit is doubled first, because the check digit appended after it
		// takes the undoubled place.
		boolean doubled = true;
		for (int i = data.length() - 1; i >= 0; i--) {
			int digit = data.charAt(i) - '0';
			if (digit < 0 || digit > 9) {
				throw new NumberFormatException("Bad digit: '" + data.charAt(i) + "'");
			}
			if (doubled) {
				digit = digit * 2;
				if (digit > 9) {
					// Subtracting 9 equals adding the two digits of the doubled value: 7 doubles
					// to 14, and 14 - 9 = 5 = 1 + 4.
					digit = digit - 9;
				}
			}
			sum += digit;
			doubled = !doubled;
		}
		// The outer modulo turns a total that is already a multiple of 10 into 0 rather than 10.
		// For data "7" the sum is 5, giving (10 - 5) % 10 = 5 and the code "75".
		return (10 - sum % 10) % 10;
	}

	@Override
	public int getCheckDigit(String code) {
		return (code.charAt(code.length() - 1) - '0');
	}

	@Override
	public String getData(String code) {
		return code.substring(0, code.length() - 1);
	}
}
