/*
 * Date subclass that fixes its display pattern at construction; equality and ordering still come
 * from the milliseconds alone.
 */
package com.renratra.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date that shows itself in the Portuguese form: toString() gives "dd/MM/yyyy", or
 * "dd/MM/yyyy HH:mm" with the time. Being a Date, it still compares and sorts as one.
 */
public class EvoDate extends Date
{
	private static final long serialVersionUID = 1L;

	public enum FORMAT
	{
		DATE("dd/MM/yyyy"),
		DATE_TIME("dd/MM/yyyy HH:mm");

		private final String pattern;

		private FORMAT(String pattern)
		{
			this.pattern = pattern;
		}
	}

	private final FORMAT format;

	/**
	 * A java.sql.Date (a date column) shows the date only, any other Date also the time.
	 */
	public EvoDate(Date date)
	{
		this(date, date instanceof java.sql.Date ? FORMAT.DATE : FORMAT.DATE_TIME);
	}

	public EvoDate(Date date, FORMAT format)
	{
		// Copies the milliseconds, so later changes to the given date do not reach this one; a
		// null date throws NullPointerException.
		super(date.getTime());
		this.format = format;
	}

	public String toString()
	{
		// Makes a new SimpleDateFormat per call, since that class is not thread-safe; the JVM's
		// default time zone is used.
		return new SimpleDateFormat(format.pattern).format(this);
	}
}
