/*
 * Formats a Date as single-quoted text of the form 'yyyy-MM-dd HH:mm:ss', or as the bare word NULL
 * for a null date. The shorter constructors fill in defaults and delegate to the four-argument
 * one, whose flags toString reads. includeDate and onlyToMonth shape the date part, and the
 * SECONDS_* mode chooses the time part or leaves it out.
 */
package com.renratra.utils;

import com.renratra.utils.strings.NumberString;

import java.util.Calendar;
import java.util.Date;

public class DBDate
{
	// Descritores para completo da string de data
	public static final int YEAR_DIGITS = 4;
	public static final int MONTH_DIGITS = 2;
	public static final int DAY_DIGITS = 2;
	public static final int HOUR_DIGITS = 2;
	public static final int MINUTE_DIGITS = 2;
	public static final int SECONDS_DIGITS = 2;
	
	// Separadores que sero utilzados
	public static final String YEAR_MONTH_SEPARATOR = "-";
	public static final String MONTH_DAY_SEPARATOR = "-";
	public static final String DAY_HOUR_SEPARATOR = " ";
	public static final String HOUR_MINUTE_SEPARATOR = ":";
	public static final String MINUTE_SECONDS_SEPARATOR = ":";
	
	// Indica que hora e segundos queremos usar.
	public static final int SECONDS_NONE 				= 0;
	public static final int SECONDS_MIN 				= 1;	// SECONDS_MIN indica que iremos por hora, minutos e segundos a zero.
	public static final int SECONDS_REAL 				= 2;	// SECONDS_REAL indica que iremos buscar hora, minutos e segundos ao tempo real.
	public static final int SECONDS_MAX 				= 3;	// SECONDS_MAX indica que iremos por a hora a 23:59:59.	
	public static final int MILLISECONDS_REAL 	= 4;	// MILLISECONDS_REAL indica que iremos buscar tambem os milisegundos.
	
	private Date iDate;
	private int iIncludeSeconds;
	private boolean iIncludeDate;
	private boolean iOnlyToMonth;
	
	public DBDate(Date date)
	{
		this(date, SECONDS_NONE, true, false);
	}
	
	public DBDate(Date date, int includeSeconds)
	{
		this(date, includeSeconds, true, false);
	}

	public DBDate(Date date, int includeSeconds, boolean includeDate)
	{
		this(date, includeSeconds, includeDate, false);
	}
	
	public DBDate(Date date, boolean onlyToMonth)
	{
		this(date, SECONDS_NONE, true, onlyToMonth);
	}

	public DBDate(Date date, int includeSeconds, boolean includeDate, boolean onlyToMonth)
	{
		this.iDate = date;
		this.iIncludeDate = includeDate;
		this.iIncludeSeconds = includeSeconds;
		this.iOnlyToMonth = onlyToMonth;
	}
	
	@Override
	public String toString()
	{
		if (this.iDate == null)
			return "NULL";
		
		// Data
		Calendar c = Calendar.getInstance();
		c.setTime(this.iDate);
		String date;
		if(this.iIncludeDate)
		{
			// Calendar.MONTH counts from 0, so month index 2 is written as 03; onlyToMonth stops
			// after the month, giving yyyy-MM.
			date = NumberString.padZeros(c.get(Calendar.YEAR), DBDate.YEAR_DIGITS) + 
							DBDate.YEAR_MONTH_SEPARATOR + NumberString.padZeros(c.get(Calendar.MONTH)+1, DBDate.MONTH_DIGITS);
			
			if (!this.iOnlyToMonth)
				date += DBDate.MONTH_DAY_SEPARATOR + NumberString.padZeros(c.get(Calendar.DAY_OF_MONTH), DBDate.DAY_DIGITS);
		}
		else
			date = "";
		
		// Hora
		String time;
		// SECONDS_NONE leaves out the time part entirely.
		if (this.iIncludeSeconds != SECONDS_NONE)
		{
			// These defaults are what SECONDS_MIN and any mode value matching no case produce.
			// secs is a string and is never zero-padded, so they print as 00:00:0.
			int hours = 0;
			int mins= 0;
			String secs = "0";
			switch (this.iIncludeSeconds)
			{
				case SECONDS_MAX :
				{
					hours = 23;
					mins = 59;
					secs = "59";
					break;
				}
				case SECONDS_MIN :
				{
					hours = 0;
					mins = 0;
					secs = "0";
					break;
				}
				case MILLISECONDS_REAL:
				{
					hours = c.get(Calendar.HOUR_OF_DAY);
					mins = c.get(Calendar.MINUTE);
					// The millisecond fraction is added as a double: 7 s and 250 ms give "7.25",
					// and 0 ms gives "7.0".
					secs = c.get(Calendar.SECOND) + (c.get(Calendar.MILLISECOND)/1000.0) + "";
					break;
				}
				case SECONDS_REAL:
				{
					hours = c.get(Calendar.HOUR_OF_DAY);
					mins = c.get(Calendar.MINUTE);
					secs = c.get(Calendar.SECOND) + "";
					break;
				}
				
			}
			// The space before the time appears only after a date, so with includeDate false the
			// result looks like '14:03:7'.
			time = (this.iIncludeDate?DBDate.DAY_HOUR_SEPARATOR:"")
							+ NumberString.padZeros(hours, DBDate.HOUR_DIGITS) 
							+ DBDate.HOUR_MINUTE_SEPARATOR + NumberString.padZeros(mins, DBDate.MINUTE_DIGITS)
							+ DBDate.MINUTE_SECONDS_SEPARATOR + secs; 
		}
		else
			time = "";

		// With includeDate false and SECONDS_NONE both parts are empty and the result is ''.
		return "'" + date + time + "'";
	}
}
