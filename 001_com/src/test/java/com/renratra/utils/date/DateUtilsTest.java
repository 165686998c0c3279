/*
 * Checks DateUtils: Portuguese long and short formats, guessing dates from free text, elapsed-time
 * strings, a locale-dependent week start and age. The expected dates are built at midnight, and
 * guessed dates go through removeHours so that equality ignores the time of day.
 */
package com.renratra.utils.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void formatsAndGuessesPortugueseDates () {
		Date d = new GregorianCalendar(2009, Calendar.FEBRUARY, 18).getTime();
		assertEquals("Quarta-Feira, 18 de fevereiro de 2009", DateUtils.formatDate(d, true, true));
		assertEquals("18/02/2009", DateUtils.formatDate(d, false, false));
		assertEquals(d, DateUtils.removeHours(DateUtils.guessDate("18-fev-2009")));
		assertEquals(d, DateUtils.removeHours(DateUtils.guessDate("2009 2 18")));
	}

	@Test
	public void elapsedTimeTexts () {
		// 3661000 ms is 1 hour, 1 minute and 1 second.
		assertEquals("00d 01:01:01", DateUtils.AsString.getTimePassedCompleted(new Date(0), new Date(3661000)));
		assertEquals("2 hours", DateUtils.getTimePassed(0, 2 * 3600 * 1000L));
		// The cases ending at 23:45 and 23:30 carry into the next day, including the 09 to 10 and
		// 19 to 20 day changes, while 10:29 is left as it is.
		assertEquals("01d 00:00:00", DateUtils.roundUpElapsedTimeToTheHour("00d 23:45:00"));
		assertEquals("10d 00:00:00", DateUtils.roundUpElapsedTimeToTheHour("09d 23:30:00"));
		assertEquals("20d 00:00:00", DateUtils.roundUpElapsedTimeToTheHour("19d 23:45:00"));
		assertEquals("00d 10:29:00", DateUtils.roundUpElapsedTimeToTheHour("00d 10:29:00"));
	}

	@Test
	public void weekStartFollowsLocaleAndAgeWaitsForBirthday () {
		Locale locale = Locale.getDefault();
		// In the German locale weeks start on Monday; the default locale is restored in finally so
		// other tests keep theirs.
		Locale.setDefault(Locale.GERMANY);
		try {
			Date start = DateUtils.getWeekStart();
			assertEquals(Calendar.MONDAY, DateUtils.getWeekDay(start));
			assertFalse(start.after(DateUtils.getToday()));
		}
		finally {
			Locale.setDefault(locale);
		}
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -10);
		// Ten years ago plus one day means the birthday is tomorrow, so the age is still 9.
		birth.add(Calendar.DATE, 1);
		assertEquals(Integer.valueOf(9), DateUtils.getAge(birth.getTime()));
	}
}
