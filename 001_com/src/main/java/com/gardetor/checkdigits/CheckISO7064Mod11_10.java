package com.gardetor.checkdigits;

/**
 * Check Digit routine with Modulus 11-10 computation, as defined in the
 * ISO7064 standard.
 * <P>
 * The algorithm keeps a running total starting at 10. For each digit, the
 * digit is added to the total and reduced modulo 10 (with 0 mapped to 10),
 * then doubled and reduced modulo 11. The check digit is
 * <em>(11 - total) modulo 10</em>.
 *
 *
 */
public class CheckISO7064Mod11_10 implements CheckDigit {

	/**
	 * Create a new encoding of a string that includes a check digit.
	 *
	 * @param data
	 *            String of Digits to encode.
	 * @return String of data plus check digit.
	 */
	@Override
	public String encode(String data) {
		// computeCheck throws NumberFormatException on any non-digit, so encode rejects bad data
		// instead of appending a check digit.
		return data + computeCheck(data);
	}

	/**
	 * Verify a string of data that includes a check digit.
	 *
	 *@param code
	 *            String of data to verify. Last digit is the check digit.
	 */
	@Override
	public boolean verify(String code) {
		// Any exception, such as from a null or empty code, makes verify return false rather than
		// propagate.
		try {
			// Start with 10
			int t = 10;
			for (int i = 0; i < code.length() - 1; i++) {
				// Take next digit
				int digit = code.charAt(i) - '0';
				if (digit < 0 || digit > 9) {
					return false;
				}

				// Use running total to adjust digit and reduce modulo 10
				t = (t + digit);

				// Mapping 0 to 10 keeps t in 1-10, so doubling gives an even 2-20, which is never
				// 11, and t stays nonzero modulo 11.
				t = reduceMod10(t);

				// Multiply result by 2 and reduce modulo 11
				t = (t * 2) % 11;
			}
			// Add check digit to running total and take modulo 10.
			// Result should be one.
			int check = getCheckDigit(code);
			if (check < 0 || check > 9) {
				return false;
			}
			t = (t + check) % 10;
			// Example: "02" gives t = 9 after the '0', then (9 + 2) % 10 = 1, so it verifies.
			if (t == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reduces an integer modulo 10, mapping a remainder of 0 to 10.
	 *
	 * @param value
	 *            integer to reduce
	 * @return value modulo 10, or 10 if that is 0
	 */
	private int reduceMod10(int value) {
		int result = value % 10;
		if (result == 0) {
			result = 10;
		}
		return result;
	}

	/**
	 * Compute the check digit for a string of data.
	 *
	 * @param data
	 *            String of Digits to encode.
	 * @return The check digit as an integer in the range 0-9.
	 */
	@Override
	public int computeCheck(String data) {
		// Start with 10
		int t = 10;
		for (int i = 0; i < data.length(); i++) {
			// Take next digit
			int digit = data.charAt(i) - '0';
			if (digit < 0 || digit > 9) {
				throw new NumberFormatException("Bad digit: '" + data.charAt(i) + "'");
			}
			// Use running total to adjust digit and reduce modulo 10
			t = (t + digit);

			t = reduceMod10(t);

			// Multiply result by 2 and reduce modulo 11
			t = (t * 2) % 11;
		}
		// t is 1-10 here, or 10 for empty data, so 11 - t is 1-10 and t = 1 gives check 0.
		// Example: "0" gives t = 9, check 2.
		return (11 - t) % 10;
	}

	/**
	 * Return the check digit from a code. This returns the last digit in the
	 * data AS A NUMBER. The CheckDigit interface returns the number.
	 */
	@Override
	public int getCheckDigit(String code) {
		// An empty code throws StringIndexOutOfBoundsException here.
		return (code.charAt(code.length() - 1) - '0');
	}

	/**
	 * Return the Data from a code.
	 *
	 * @param code
	 *            String of Digits to decode.
	 * @return String with data only.
	 */
	@Override
	public String getData(String code) {
		// Strips only the last character. An empty code throws StringIndexOutOfBoundsException.
		return code.substring(0, code.length() - 1);
	}
}
