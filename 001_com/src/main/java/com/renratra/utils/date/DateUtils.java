/*
 * Static date and time helpers built on Calendar, Date and SimpleDateFormat. They parse loose
 * day-month-year strings, truncate or round instants to days, weeks or minute steps, compare
 * dates, and format elapsed time and Portuguese day and month names. Class-level formatters and
 * name tables are shared state built once at class load. FORMAT_MONTH_PT must exist before
 * MONTHS_FULL_PT is filled. Most Calendar work uses the default time zone and locale; the GMT
 * formatters and the interval maths in AsString.getTimePassed are the exceptions. The outer text
 * methods delegate to the nested AsString class. roundUpElapsedTimeToTheHour reads the "DDd
 * hh:mm:ss" shape that AsString.getTimePassedCompleted writes.
 */
package com.renratra.utils.date;

import com.renratra.utils.AgeCalculator;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.strings.NumberString;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.postgresql.util.PGInterval;

/**
 * All members are static, so the class holds no per-instance state; the formatter fields below are
 * shared by every caller.
 */
@SuppressWarnings("deprecation")
public class DateUtils {

	/**
	 * Uses only dashes and an underscore as separators, so a formatted instant can be placed in a
	 * file name.
	 */
	public static final SimpleDateFormat FORMAT_TIMESTAMP_FILENAME = new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss");
	/**
	 * The four *_GMT formatters get their GMT zone in the static block below; until then they,
	 * like the rest, use the default zone.
	 */
	public static final SimpleDateFormat FORMAT_TIMESTAMP_GMT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final SimpleDateFormat FORMAT_DATE_GMT = new SimpleDateFormat("dd/MM/yyyy");
	public static final SimpleDateFormat FORMAT_TIME_GMT = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat FORMAT_HOUR_GMT = new SimpleDateFormat("HH");
	public static final SimpleDateFormat FORMAT_DATE_SQL = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Same patterns as the GMT formatters above, but left in the JVM default time zone.
	 */
	public static final SimpleDateFormat FORMAT_TIMESTAMP = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final SimpleDateFormat FORMAT_TIMESTAMP_WITHOUT_SECS = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("dd/MM/yyyy");
	public static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm");
	/**
	 * Read only by getMinutesWithoutTimezone, which parses their two-digit output back into
	 * numbers.
	 */
	private static final DateFormat FORMAT_HOUR = new SimpleDateFormat("HH");
	private static final DateFormat FORMAT_MINUTE = new SimpleDateFormat("mm");



	/**
	 * Full month name ("MMMMM" is four or more letters, so the long form) in a Portuguese locale;
	 * the language code is lowercased before the Locale is built.
	 */
	public static final DateFormat FORMAT_MONTH_PT = new SimpleDateFormat("MMMMM", new Locale("PT".toLowerCase(),"pt"));

	static {

		// Runs at class load right after the formatters above are created, so callers always see
		// these four in GMT.
		FORMAT_TIMESTAMP_GMT.setTimeZone(TimeZone.getTimeZone("GMT"));
		FORMAT_TIME_GMT.setTimeZone(TimeZone.getTimeZone("GMT"));
		FORMAT_HOUR_GMT.setTimeZone(TimeZone.getTimeZone("GMT"));
		FORMAT_DATE_GMT.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	/**
	 * Three-letter abbreviations that guessDate looks for as substrings of the month piece, index
	 * 0 being January.
	 */
	public static final String[] MONTHS_PT = new String[]{"jan", "fev", "mar", "abr", "mai", "jun", "jul", "ago", "set", "out", "nov", "dez"};
	/**
	 * Filled by getMonthsPT at class load; this works because FORMAT_MONTH_PT is declared earlier
	 * in the class and is already initialised.
	 */
	public static final String[] MONTHS_FULL_PT = getMonthsPT();
	/**
	 * Indexed from Monday at 0 to Sunday at 6; AsString.formatDate shifts Calendar.DAY_OF_WEEK by
	 * -2 to match this order.
	 */
	public static final String[] WEEKDAYS_FULL_PT = {"Segunda-Feira", "Terça-Feira", "Quarta-Feira", "Quinta-Feira", "Sexta-Feira", "Sábado", "Domingo" };
	/**
	 * Ordered from Sunday, unlike WEEKDAYS_FULL_PT, so it lines up with Calendar.DAY_OF_WEEK minus
	 * 1.
	 */
	public static final String[] WEEKDAYS_SHORT_PT = {"Dom", "Seg", "Ter", "Qua", "Qui", "Sex", "Sab" };
	/**
	 * Keyed directly by the Calendar.DAY_OF_WEEK constants, so no index shifting is needed when
	 * reading it.
	 */
	public static final Map<Integer, String> WEEKDAYS_FULL_PT_FROM_CALENDAR = new HashMap<>();
	static {
		WEEKDAYS_FULL_PT_FROM_CALENDAR.put(Calendar.MONDAY, "Segunda-Feira");
		WEEKDAYS_FULL_PT_FROM_CALENDAR.put(Calendar.TUESDAY, "Terça-Feira");
		WEEKDAYS_FULL_PT_FROM_CALENDAR.put(Calendar.WEDNESDAY, "Quarta-Feira");
		WEEKDAYS_FULL_PT_FROM_CALENDAR.put(Calendar.THURSDAY, "Quinta-Feira");
		WEEKDAYS_FULL_PT_FROM_CALENDAR.put(Calendar.FRIDAY, "Sexta-Feira");
		WEEKDAYS_FULL_PT_FROM_CALENDAR.put(Calendar.SATURDAY, "Sábado");
		WEEKDAYS_FULL_PT_FROM_CALENDAR.put(Calendar.SUNDAY, "Domingo");
	}

	/**
	 * English counterpart of MONTHS_PT; guessDate accepts a match in either table.
	 */
	public static final String[] MONTHS_EN = new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};

	private static String[] getMonthsPT(){
		String[] months = new String[12];
		Calendar cal = Calendar.getInstance();
		// Pinning the day to 1 first stops a later month change from rolling over; on the 31st,
		// setting February would otherwise land in March and repeat a name.
		cal.set(Calendar.DATE, 1);
		for(int i=0;i<months.length;i++) {
			cal.set(Calendar.MONTH, i);
			months[i] = FORMAT_MONTH_PT.format(cal.getTime());
		}
		return months;
	}



	/**
	 * Tenta adivinhar a data através de uma string.
	 * Regras:
	 * - As rubricas são separadas por um caracter de pontuação ou um espaço.
	 * - Tem que ter pelo menos 3 rubricas
	 * - A rubrica de índice 1 deve representar o mês e pode ser:
	 * -- um mês abreviado (em inglês ou português)
	 * -- string representando um número entre 1 e 12
	 * - As rubricas de índice 0 e 2 representam o dia e o ano:
	 * -- a que for maior que 31 será considerada ano
	 * -- se nenhuma for maior que 31, a maior será o dia e a menor o ano
	 * - Anos inferiores a 1900 são somados a 1900.
	 */
	public static Date guessDate(String s){
		// Anything shorter than five characters is rejected before splitting, even when it is well
		// formed.
		if(s==null || s.length()<5)return null;
		// Each punctuation or whitespace character is one separator, so two separators in a row
		// leave an empty piece, which later fails to parse and gives null.
		String[] pieces = s.split("[/\\p{Punct}\\s]");
		if(pieces.length < 3){
			return null;
		}

		int year, month, day;
		int first, third;

		try{
			// Day and year must both be plain integers; any parse failure returns null rather than
			// throwing.
			first = Integer.parseInt(pieces[0]);
			third = Integer.parseInt(pieces[2]);
		}catch(Exception x){
			return null;
		}

		try{
			// A numeric month is taken as 1-12 and turned into Calendar's zero-based index; a
			// non-numeric one goes to the name search below.
			month = Integer.parseInt(pieces[1]);
			if(month < 1 || month > 12){
				return null;
			}
			month--;
		} catch (NumberFormatException e) {
			int foundPos = -1;
			for (int n=0; n<12; n++) {
				// Substring match, so a full name such as "fevereiro" also matches "fev"; the
				// first month index that matches wins.
				if (pieces[1].toLowerCase().indexOf(MONTHS_PT[n]) != -1 || pieces[1].toLowerCase().indexOf(MONTHS_EN[n]) != -1) {
					foundPos = n;
					break;
				}
			}
			if (foundPos == -1) {
				return null;
			} else {
				month = foundPos;
			}
		}

		// embora à primeira vista não pareça, análise do dia e ano dependem um do outro e por isso são feitos em bloco
		if(first > 31){
			year = first;
			if(third > 31){
				return null;
			}
			day = third;
		}else if(third > 31){
			year = third;
			if(first > 31){
				return null;
			}
			day = first;
		}else{
			day = first > third ? first : third;
			year = first <= third ? first : third;
		}

		// Two-digit years move into the 1900s, so the year 9 from the example above becomes 1909.
		year = (year < 1900 ? year + 1900 : year);

		// The time of day is not cleared, so the result carries the current clock time, and the
		// default lenient Calendar rolls an out-of-range day into the next month.
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);

		return cal.getTime();
	}

	public static String formatDate(Date date, boolean fullMonth, boolean weekDay){
		return AsString.formatDate(date, fullMonth, weekDay);
	}

	/**
	 * Converte um java.util.Date em formato de String com padrão yyyyMMdd sem separadores.
	 */
	public static String plainFormatDate(Date date){
		return AsString.plainFormatDate(date);
	}

	public static String plainFormatDateTime(Date date){
		return AsString.plainFormatDateTime(date);
	}

	/**
	 * Conta salvando-o em um inteiro os dias completos passados desde o primeiro até o segundo.
	 */
	public static int getDaysPassed(Date since, Date to){
		long dif = (to.getTime() - since.getTime());
		// Integer division truncates toward zero, so 47 hours gives 1; if `to` is before `since`
		// the result is negative.
		return (int)(dif / (1000 * 60 * 60 * 24));
	}

	/**
	 * Devolve em String o tempo que passou desde a data recebida.
	 */
	public static String getTimePassed(Date started){
		return AsString.getTimePassed(started);
	}

	public static String getTimePassed(long started, long ended){
		return getTimePassed(new Date(started), new Date(ended));
	}

	/**
	 * Devolve em String o tempo que passou da primeira data recebida para a segunda.
	 */
	public static String getTimePassed(Date started, Date ended){
		return AsString.getTimePassed(started, ended);
	}

	/**
	 * Only hour and minute are compared; date, seconds and milliseconds are ignored, and there is
	 * no wrap past midnight, so 22:00 to 01:00 gives (1-22)*60 = -1260.
	 */
	public static int getMinutesBetween(Time start, Time end){
		int minutes=0;
		Calendar calStart=Calendar.getInstance();
		calStart.setTime(start);

		Calendar calEnd=Calendar.getInstance();
		calEnd.setTime(end);

		int hourStart=calStart.get(Calendar.HOUR_OF_DAY);
		int minuteStart=calStart.get(Calendar.MINUTE);

		int hourEnd=calEnd.get(Calendar.HOUR_OF_DAY);
		int minuteEnd=calEnd.get(Calendar.MINUTE);

		minutes=minuteEnd-minuteStart;
		minutes+=(hourEnd-hourStart) * 60;

		return minutes;
	}


	/**
	 * Null start or minutes gives null; otherwise the minutes are added on the full instant, so
	 * 23:00 plus 90 gives 00:30 on the following date.
	 */
	public static Time getTargetTime(Time start,Integer minutes){
		Time timeEnd=null;
		if(start==null || minutes==null){
			return timeEnd;
		}
		Calendar cal=Calendar.getInstance();
		cal.setTime(start);
		cal.add(Calendar.MINUTE, minutes);
		timeEnd=new Time(cal.getTime().getTime());
		return timeEnd;
	}

	public static int getCurrentYear(){
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	public static int getCurrentMonth(){
		Calendar cal = Calendar.getInstance();
		// Zero-based, as Calendar.MONTH is: January is 0.
		return cal.get(Calendar.MONTH);
	}

	public static Date getDataAlvo(Date startDate, Integer sumDays){
		Calendar cal=Calendar.getInstance();
		cal.setTime(startDate);
		// Adds whole calendar days and keeps the time of day; a null sumDays throws
		// NullPointerException on unboxing.
		cal.add(Calendar.DATE, sumDays.intValue() );
		return cal.getTime();
	}
	public static long getMillisSince(Date since){
		return System.currentTimeMillis() - since.getTime();
	}

	public static boolean isAfternoon(Date date){
		boolean result = false;
		if(date != null){
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Noon and later count as afternoon, in the default time zone; a null date gives
			// false.
			result = cal.get(Calendar.HOUR_OF_DAY) >= 12;
		}
		return result;
	}


	/**
	 * Compares year, then month, then day of month against today, so a later hour on today's date
	 * still gives false; null gives false.
	 */
	public static boolean isAfterToday(Date date){
		boolean result = false;
		if(date != null){
			Calendar calToday = Calendar.getInstance();
			int tYear = calToday.get(Calendar.YEAR);
			int tMonth = calToday.get(Calendar.MONTH);
			int tDay = calToday.get(Calendar.DAY_OF_MONTH);

			Calendar calGiven = Calendar.getInstance();
			calGiven.clear();
			calGiven.setTime(date);
			int gYear = calGiven.get(Calendar.YEAR);
			int gMonth = calGiven.get(Calendar.MONTH);
			int gDay = calGiven.get(Calendar.DAY_OF_MONTH);

			if(gYear > tYear){
				result = true;
			}else if(gYear == tYear){
				if(gMonth > tMonth){
					result = true;
				}else if(gMonth == tMonth){
					if(gDay > tDay){
						result = true;
					}
				}
			}
		}
		return result;
	}

	public static Date removeHours(Date d){
		Date result = null;
		if(d != null){
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			Calendar resultC = Calendar.getInstance();
			// Clearing before copying year, month and day leaves hour, minute, second and
			// millisecond at zero, which gives local midnight of the same day.
			resultC.clear();
			resultC.set(Calendar.YEAR, c.get(Calendar.YEAR));
			resultC.set(Calendar.MONTH, c.get(Calendar.MONTH));
			resultC.set(Calendar.DATE, c.get(Calendar.DATE));
			result = resultC.getTime();
		}
		return result;
	}

	/*
	 * minuteModule deve estar entre 1 e 60
	 */
	public static Date snapToMinutes(Date when, boolean roundUp, int minuteModule){
		Date result = null;
		if(when != null){
			// The range check only runs for a non-null `when`, so a null date returns null even
			// with an invalid minuteModule.
			if(minuteModule <= 0 || minuteModule >= 61)
				throw new RuntimeException("minuteModule must be > 0 and <= 60");
			Calendar cal = Calendar.getInstance();
			cal.setTime(when);
			cal.clear(Calendar.SECOND);
			cal.clear(Calendar.MILLISECOND);
			int m = cal.get(Calendar.MINUTE);

			// Example with minuteModule 15: minute 37 leaves remainder 7, so rounding up adds 8 to
			// reach 45 and rounding down subtracts 7 to reach 30; exact multiples are left
			// unchanged, and rounding 55 up carries into the next hour.
			if(m % minuteModule > 0){
				if(roundUp){
					cal.add(Calendar.MINUTE, (minuteModule - (m % minuteModule)));
				}else{
					cal.add(Calendar.MINUTE, -(m % minuteModule));
				}
			}
			result = cal.getTime();
		}
		return result;
	}

	public static Date getLastDayOfYear(int year){
		Calendar c = Calendar.getInstance();
		// Month 11 is December; the current time of day is kept.
		c.set(year, 11, 31);
		return c.getTime();
	}

	public static Integer getYear(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.YEAR);
	}

	/**Retorna o dia da semana:<br>
	 * 1 = domingo<br>
	 * 2=segunda<br>
	 * ...<br>
	 * 7=sabado
	 */
	public static int getWeekDay(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Values follow the Calendar constants, from SUNDAY (1) to SATURDAY (7).
		return c.get(Calendar.DAY_OF_WEEK);
	}

	public static long calcTimeInMillis(int nDays){
		Calendar now = Calendar.getInstance();
		Calendar nextDate = Calendar.getInstance();
		nextDate.add(Calendar.DAY_OF_MONTH, nDays);
		// Measured on the calendar, so across a daylight-saving change the result differs from
		// nDays times 86,400,000 ms.
		return nextDate.getTimeInMillis() - now.getTimeInMillis();
	}

	public static boolean greaterOrEqual(Date d1,Date d2){
		if(d1.after(d2) || d1.equals(d2))return true;
		return false;
	}

	public static boolean lessOrEqual(Date d1,Date d2){
		if(d1.before(d2) || d1.equals(d2))return true;
		return false;
	}

	public static boolean isBetween(Date d1,Date inf,Date sup){
		// Inclusive at both ends, through greaterOrEqual and lessOrEqual.
		if(greaterOrEqual(d1, inf) && lessOrEqual(d1, sup))return true;
		return false;
	}
	/**Põe a hora 00:00:00 do dia SEGUINTE!!*/
	public static Date setMidnight(Date d){
		Date result = d;
		if(result != null){
			Calendar c = Calendar.getInstance();
			c.setTime(result);
			Calendar resultC = Calendar.getInstance();
			resultC.clear();
			resultC.set(Calendar.YEAR, c.get(Calendar.YEAR));
			resultC.set(Calendar.MONTH, c.get(Calendar.MONTH));
			resultC.set(Calendar.DATE, c.get(Calendar.DATE));
			// Adding 24 hours to the cleared midnight moves to 00:00:00 of the next day; for
			// example, 15:30 on day 18 becomes 00:00:00 on day 19.
			resultC.add(Calendar.HOUR_OF_DAY, 24);
			resultC.add(Calendar.MINUTE, 0);
			resultC.add(Calendar.SECOND, 0);
			result = resultC.getTime();
		}
		return result;
	}

	/**Muda uma data para o último segundo do dia da data em questão.*/
	public static Date setLastSecondOfDay(Date d){
		Date result = d;
		if(result != null){
			Calendar c = Calendar.getInstance();
			c.setTime(result);
			Calendar resultC = Calendar.getInstance();
			resultC.clear();
			resultC.set(Calendar.YEAR, c.get(Calendar.YEAR));
			resultC.set(Calendar.MONTH, c.get(Calendar.MONTH));
			resultC.set(Calendar.DATE, c.get(Calendar.DATE));
			// Built from the cleared midnight, so milliseconds stay zero and the result is exactly
			// 23:59:59.000.
			resultC.add(Calendar.HOUR_OF_DAY, 23);
			resultC.add(Calendar.MINUTE, 59);
			resultC.add(Calendar.SECOND, 59);
			result = resultC.getTime();
		}
		return result;
	}


	public static Integer getAge(Date since){
		return AgeCalculator.computeAge(since);
	}

	/**Seta o dia da data recebida para o dia de hoje, retornando a data alterada.
	 * Caso a data seja nula devolve nulo*/
	public static Date setDateToToday(Date d){
		Calendar result = null;
		if(d != null){
			Calendar now = Calendar.getInstance();
			result = Calendar.getInstance();
			result.setTime(d);

			// Only the date fields are replaced, so the hour, minute, second and millisecond of d
			// are kept.
			result.set(Calendar.YEAR, now.get(Calendar.YEAR));
			result.set(Calendar.MONTH, now.get(Calendar.MONTH));
			result.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		}
		return result!=null?result.getTime():null;
	}

	public static Integer monthsToDays(Integer months){
		// Uses a fixed 30 days per month, so 3 gives 90; a null argument throws
		// NullPointerException on unboxing.
		return months * 30;
	}

	public static Date getToday(){
		Calendar result = Calendar.getInstance();
		// Cleared so the result is today's local midnight with no leftover time fields.
		result.clear();
		Calendar now = Calendar.getInstance();
		result.set(Calendar.YEAR, now.get(Calendar.YEAR));
		result.set(Calendar.MONTH, now.get(Calendar.MONTH));
		result.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		return result.getTime();
	}

	public static Date getWeekStart(){
		Calendar result = Calendar.getInstance();
		result.clear();
		Calendar week = Calendar.getInstance();
		// Moves to the locale's first day of the current week; only its date is copied into the
		// cleared result, so the time is midnight.
		week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
		result.set(Calendar.YEAR, week.get(Calendar.YEAR));
		result.set(Calendar.MONTH, week.get(Calendar.MONTH));
		result.set(Calendar.DAY_OF_MONTH, week.get(Calendar.DAY_OF_MONTH));
		return result.getTime();
	}

	public static Date getWeekEnd(){
		Calendar result = Calendar.getInstance();
		result.clear();
		Calendar week = Calendar.getInstance();
		// The last day is Saturday when the locale starts weeks on Sunday, otherwise Sunday; the
		// time is then set to 23:59:59.
		week.set(Calendar.DAY_OF_WEEK, result.getFirstDayOfWeek() == Calendar.SUNDAY ? Calendar.SATURDAY : Calendar.SUNDAY);
		result.set(Calendar.YEAR, week.get(Calendar.YEAR));
		result.set(Calendar.MONTH, week.get(Calendar.MONTH));
		result.set(Calendar.DAY_OF_MONTH, week.get(Calendar.DAY_OF_MONTH));
		result.set(Calendar.HOUR_OF_DAY, 23);
		result.set(Calendar.MINUTE, 59);
		result.set(Calendar.SECOND, 59);
		return result.getTime();
	}

	public static Date getWeekStart(Date date){
		Calendar result = Calendar.getInstance();
		result.setTime(date);
		// Same rule as the no-argument version, but for the week holding `date`; milliseconds are
		// not reset here.
		result.set(Calendar.DAY_OF_WEEK, result.getFirstDayOfWeek());
		result.set(Calendar.HOUR_OF_DAY, 0);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		return result.getTime();
	}

	public static Date getWeekEnd(Date date){
		Calendar result = Calendar.getInstance();
		result.setTime(date);
		// Moves to Saturday or Sunday of the same week as the no-argument version does, without
		// clearing milliseconds.
		result.set(Calendar.DAY_OF_WEEK, result.getFirstDayOfWeek() == Calendar.SUNDAY ? Calendar.SATURDAY : Calendar.SUNDAY);
		result.set(Calendar.HOUR_OF_DAY, 23);
		result.set(Calendar.MINUTE, 59);
		result.set(Calendar.SECOND, 59);
		return result.getTime();
	}



	/**
	 * Text forms of dates and elapsed times; the outer DateUtils methods of the same name delegate
	 * here.
	 */
	public static class AsString{



		public static String getCurrentYear(){
			String result = null;
			Integer year = getYear(new Date());
			if(year != null){
				result = year.toString();
			}
			return (result == null?"":result);
		}

		/**
		 * Devolve em String o tempo que passou desde a data recebida.
		 */
		public static String getTimePassed(Date started){
			// Measures up to the moment of the call.
			return getTimePassed(started, new Date());
		}

		/**
		 * Devolve em String o tempo que passou entre os dois instantes recebidos.
		 */
		public static String getTimePassed(long started, long ended){
			return getTimePassed(new Date(started), new Date(ended));
		}

		/**
		 * Devolve em String o tempo decorrido recebido, no formato DDd hh:mm:ss
		 * (ou DDd hh:mm quando não mostra os segundos).
		 */
		public static String getTimePassedCompleted(long elapsedTime, long dayHours, boolean showSecs){
			// dayHours sets how many hours make one "day" in the output, so 8 gives working days
			// rather than calendar days.
			StringBuilder sb = new StringBuilder();
			long diff = elapsedTime;
			long secondInMillis = 1000;
			long minuteInMillis = secondInMillis * 60;
			long hourInMillis = minuteInMillis * 60;
			long dayInMillis = hourInMillis * dayHours;

			// Example with 90,061,000 ms and dayHours 24: 1 day, then 3,661,000 ms left gives 1
			// hour, 1 minute and 1 second, so "01d 01:01:01".
			long elapsedDays = diff / dayInMillis;
			diff = diff % dayInMillis;
			long elapsedHours = diff / hourInMillis;
			diff = diff % hourInMillis;
			long elapsedMinutes = diff / minuteInMillis;
			diff = diff % minuteInMillis;
			long elapsedSeconds = diff / secondInMillis;

			// formatar o tempo
			sb.append((elapsedDays <= 9 ? "0" : "") + elapsedDays + "d ");
			sb.append((elapsedHours <= 9 ? "0" : "") + elapsedHours + ":");
			if(showSecs){
			sb.append((elapsedMinutes <= 9 ? "0" : "") + elapsedMinutes + ":");
			sb.append((elapsedSeconds <= 9 ? "0" : "") + elapsedSeconds);
			}else{
				sb.append((elapsedMinutes <= 9 ? "0" : "") + elapsedMinutes);
			}
			return sb.toString();
		}

		public static String getTimePassedCompleted(Date started, Date ended){
			return getTimePassedCompleted(ended.getTime() - started.getTime());
		}
		public static String getTimePassedCompleted(long elapsedTime){
			return getTimePassedCompleted(elapsedTime, 24, true);
		}
		public static String getTimePassedCompleted(PGInterval interval, long dayHours, boolean showSecs){
			long secondInMillis = 1000;
			long minuteInMillis = secondInMillis * 60;
			long hourInMillis = minuteInMillis * 60;
			long dayInMillis = hourInMillis * 24;

			// The cast applies to getSeconds() before multiplying, so fractional seconds are
			// dropped; only days, hours, minutes and seconds of the interval are counted.
			long elapsedTime = (long) interval.getSeconds() * secondInMillis;
			elapsedTime += interval.getMinutes() * minuteInMillis;
			elapsedTime += interval.getHours() * hourInMillis;
			// Days are turned into 24-hour blocks here and re-split with dayHours, so one interval
			// day with dayHours 8 prints as "03d 00:00:00".
			elapsedTime += interval.getDays() * dayInMillis;

			return getTimePassedCompleted(elapsedTime, dayHours, showSecs);
		}
		/**
		 * Devolve em String o tempo que passou da primeira data recebida para a segunda.
		 */
		public static String getTimePassed(Date started, Date ended){
			String result = "";

			// The difference is read as an instant after the epoch in GMT, so each Calendar field
			// gives one unit of the span.
			Calendar interval = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			interval.setTime(new Date(ended.getTime() - started.getTime()));

			// Example: a 90-minute span becomes 01:30 on the epoch day, so years, months and days
			// are 0 and hours is 1.
			int years = interval.get(Calendar.YEAR) - 1970;
			int months = interval.get(Calendar.MONTH);
			int days = interval.get(Calendar.DATE) - 1;
			int hours = interval.get(Calendar.HOUR_OF_DAY);
			int minutes = interval.get(Calendar.MINUTE);
			int seconds = interval.get(Calendar.SECOND);

			int value = 0;
			// Only the largest non-zero unit is reported, truncated; the smaller units are
			// dropped.
			if(years > 0){
				result += years + " year";
				value = years;
			}else if(months > 0){
				result += months + " month";
				value = months;
			}else if(days > 0){
				result += days + " day";
				value = days;
			}else if(hours > 0){
				result += hours + " hour";
				value = hours;
			}else if(minutes > 0){
				result += minutes + " min";
				value = minutes;
			}else if(seconds > 0){
				result += seconds + " sec";
				value = seconds;
			}

			// The plural "s" is added only for values above 1, and a zero span returns an empty
			// string.
			result += (value > 1?"s":"");

			return result;
		}

		/**
		 * Formata uma data recebida da forma: Quarta-Feira, 18 de fevereiro de 2009 ou: 18/02/2009
		 */
		public static String formatDate(Date date, boolean fullMonth, boolean weekDay){
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			// Calendar counts Sunday as 1, so subtracting 2 and wrapping negatives maps Monday to
			// 0 and Sunday to 6 in WEEKDAYS_FULL_PT.
			dayOfWeek -= 2;
			if(dayOfWeek < 0){
				dayOfWeek += 7;
			}
			String text = "";

			if(weekDay){
				text = text + DateUtils.WEEKDAYS_FULL_PT[dayOfWeek] + ", ";
			}

			text = text + day;

			if(fullMonth){
				text = text + " de " + DateUtils.FORMAT_MONTH_PT.format(date) + " de ";
			}else{
				// The month is padded to two digits but the day is not, so day 5 of month 3 prints
				// as "5/03/" followed by the year.
				text = text + "/" + NumberString.padZeros(month, 2) +  "/";
			}

			text = text + year;

			return text;
		}

		/**
		 * Converte um java.util.Date em formato de String com padrão yyyyMMdd sem separadores.
		 */
		public static String plainFormatDate(Date date){
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);

			// The year is printed unpadded, followed by two-digit month and day.
			return year +
			NumberString.padZeros(month, 2) +
			NumberString.padZeros(day, 2);

		}

		public static String plainFormatDateTime(Date date){
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);

			// Same as plainFormatDate, with two-digit hour, minute and second appended in the
			// default time zone.
			return year +
			NumberString.padZeros(month, 2) +
			NumberString.padZeros(day, 2) +
			NumberString.padZeros(hour, 2) +
			NumberString.padZeros(minute, 2) +
			NumberString.padZeros(second, 2);

		}

		/** Obtem o nome do dia a partir do valor Calendar.DAY_OF_WEEK */
		public static String getDayOfWeek(int day){
			Calendar cal = Calendar.getInstance();
			// Moves the current date to that weekday in the same week, then prints the full name
			// in the default locale rather than Portuguese.
			cal.set(Calendar.DAY_OF_WEEK, day);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEEEEEEEEEE");
			return sdf.format(cal.getTime());
		}
	}



	public static int getMinutesWithoutTimezone(Date date){
		return getMinutesWithoutTimezone(date.getTime());
	}

	/**
	 * Minutes since local midnight from the default-zone hour and minute formatters: 14:05 gives
	 * 14*60+5 = 845; any failure is logged and 0 is returned.
	 */
	public static int getMinutesWithoutTimezone(long millis){
		int result = 0;
		try{
			Date value = new Date(millis);
			int hours = Integer.parseInt(FORMAT_HOUR.format(value));
			int minutes = Integer.parseInt(FORMAT_MINUTE.format(value));
			result = (hours * 60) + minutes;
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
		return result;
	}
	public static Date getTimeForMinutes(int minutes){
		Date result = null;
		try{
			// The reverse of getMinutesWithoutTimezone: 845 becomes "14:5", which parses to 14:05
			// on the epoch day; a parse failure is logged and null is returned.
			result = FORMAT_TIME.parse((minutes / 60) + ":" + (minutes % 60));
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
		return result;
	}


	public static Date createDate(Date day, long time){
		return createDate(day, new java.sql.Time(time));
	}
	public static Date createDate(Date day, Time time){
		Date result = null;
		// Either argument null gives null.
		if(day != null && time != null){
			Calendar timeCalendar = Calendar.getInstance();
			// Only hour and minute are taken from time; seconds are set to zero, and milliseconds
			// stay as they were in day.
			timeCalendar.setTimeInMillis(time.getTime());

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(day);
			calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
			calendar.set(Calendar.SECOND, 0);
			result = calendar.getTime();
		}
		return result;
	}

	public static java.sql.Time extractTime(Date timestamp){
		java.sql.Time result = null;
		if(timestamp != null){

			Calendar calendar = Calendar.getInstance();
			// Cleared so the date part is the epoch day and only the time-of-day fields of
			// timestamp, milliseconds included, carry over.
			calendar.clear();

			Calendar cal = Calendar.getInstance();
			cal.setTime(timestamp);

			calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
			calendar.set(Calendar.SECOND, cal.get(Calendar.SECOND));
			calendar.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));

			result = new Time(calendar.getTimeInMillis());
		}
		return result;
	}
	public static Date extractDate(Date timestamp) {
		return removeHours(timestamp);
	}


	public static Date StringToDate(String dd_mm_yyyy) {

		Calendar teste=Calendar.getInstance();

		// Expects space-separated "dd mm yyyy" with a one-based month; a missing token or a
		// non-number throws, and the current time of day is kept.
		StringTokenizer tokenBirthDate = new StringTokenizer(dd_mm_yyyy, " ");

		teste.set(Calendar.DATE, Integer.valueOf(tokenBirthDate.nextToken()).intValue());
		teste.set(Calendar.MONTH, Integer.valueOf(tokenBirthDate.nextToken()).intValue() - 1);
		teste.set(Calendar.YEAR, Integer.valueOf(tokenBirthDate.nextToken()).intValue());

		return teste.getTime();
	}


	public static String roundUpElapsedTimeToTheHour(String timeString) {
		String ret = timeString;

		// Drops leading zeros while the 'd' sits past the first character, so "05d 10:45:12"
		// becomes "5d 10:45:12" with index 1.
		while (ret.substring(0,1).equalsIgnoreCase("0") && ret.indexOf("d") > 1)
			ret = ret.substring(1,ret.length());

		int index = ret.indexOf("d");
		boolean mudouDias = false;
		// Reads the two minute digits after "d hh:"; under 30 the string is left as it is.
		if (Integer.parseInt(ret.substring(5+index, 7+index)) < 30) {} //Não faz nada
		else  { //arredonda para cima
			//horas são 23h ?
			if (ret.substring(2+index, 4+index).equalsIgnoreCase("23")) {
				//arredonda para cima
				//percorre a string de trás para a frente para analisar os dias transitos em 999
				for (int i = index - 1;i>-1;i--) {
					if (ret.substring(i, i+1).equalsIgnoreCase("9")) { //ta a 999 dias...
						//e está na primeira posicao
						if (i==0) {
							ret = "0".concat(ret);
							index++;
							i++;
						}
						// A trailing 9 in the day count becomes 0 and carries leftward; a 9 in the
						// first position first gets a "0" prefix so the carry has a digit to land
						// on.
						ret = ret.substring(0,i) + "0" + ret.substring(i+1,index+1) + " 00:00:00";
						mudouDias = true;
					} else {
						if (mudouDias)
							ret = ret.substring(0,i) + (Integer.parseInt(ret.substring(i, i+1))+1) + ret.substring(i+1);
						break;
					}
				}
				if (! mudouDias) //caso em que nao existe nenhum 9 antes da ultima casa
					ret=ret.substring(0,index-1) + (Integer.parseInt(ret.substring(index-1, index))+1)+ "d 00:00:00";
			} else {
				Integer hora = Integer.parseInt(ret.substring(2+index, 4+index)) + 1;
				// The usual case bumps the hour and zeroes minutes and seconds: "5d 10:45:12"
				// becomes "5d 11:00:00".
				ret = ret.substring(0,2+index) + (hora < 10?"0" + hora:hora) + ":00:00";
			}
		}
		// Zeros are put back in front until the length is 12, which restores "05d 11:00:00".
		while (ret.length() < 12 ) {//ultimo zero a "caminhar" para o inicio da string
			ret = "0".concat(ret);
		}

		return ret;
	}


	public static String getDateMonthFullPT(Date d) {

		String month = null;
		if(d!= null){
				// Full Portuguese month name; a null date gives null.
				month = DateUtils.FORMAT_MONTH_PT.format(d);

		}
		return month;
	}

	public static String getDateMonthFullPT(int month) {

		Calendar cal = Calendar.getInstance();
		// Month is zero-based; fixing the day to 1 first keeps a month change from overflowing
		// into the next one.
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.MONTH, month);
		return DateUtils.FORMAT_MONTH_PT.format(cal.getTime());
	}

}
