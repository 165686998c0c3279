/*
 * Static helper over java.time.YearMonth; the private constructor prevents instances.
 */
package com.renratra.utils.ui.datefield;

import java.time.YearMonth;

/**
 * Number of days of a month, counting leap years.
 */
public class MonthDays {

	private MonthDays() {
	}

	/**
	 * month goes from 1 to 12; any other month has no days, so no day fits it.
	 */
	public static int getDayCount(int month, int year) {
		// Month 2 gives 29 in a leap year and 28 otherwise; month 0 or 13 gives 0 without reaching
		// YearMonth.of, which would throw.
		return (month < 1 || month > 12) ? 0 : YearMonth.of(year, month).lengthOfMonth();
	}
}
