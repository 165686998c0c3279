/*
 * Compares calendar year, month and day of month in the default time zone and ignores the time of
 * day.
 */
package com.renratra.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Age in whole years: the years between the two dates, less one when the birthday has not yet
 * come in the last year.
 */
public class AgeCalculator {

	private AgeCalculator() {
	}

	public static Integer computeAge(Date birth) {
		return computeAge(birth, new Date());
	}

	/**
	 * A null birth date gives null. Someone born on 29 February turns a year older on 1 March in
	 * a common year.
	 */
	public static Integer computeAge(Date birth, Date today) {
		if (birth == null) {
			return null;
		}
		Calendar b = Calendar.getInstance();
		b.setTime(birth);
		Calendar t = Calendar.getInstance();
		t.setTime(today);
		int age = t.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		int bMonth = b.get(Calendar.MONTH);
		int tMonth = t.get(Calendar.MONTH);
		// For example, with birth on day 10 of month 5: on day 9 of month 5, 24 years later, the
		// age is 24 - 1 = 23, and on day 10 it is 24. A birth date after today gives a negative
		// age.
		if (tMonth < bMonth || (tMonth == bMonth && t.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
}
