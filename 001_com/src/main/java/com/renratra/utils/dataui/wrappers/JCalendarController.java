/*
 * Connects a JCalendar to the data-binding interface: fill pushes a Date or Calendar into the
 * widget, and save reads back a Calendar when built with calendar set to true and a Date
 * otherwise.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.dataui.TimedControllableInterface;
import com.renratra.utils.error.ErrorLogger;
import com.toedter.calendar.JCalendar;

import java.util.Calendar;
import java.util.Date;

public class JCalendarController implements ControllableComponent<Object>, TimedControllableInterface
{

	private final JCalendar calendarPanel;
	private final boolean useCalendar;
	private Exception fillEx = null;
	private long fillTime = 0;

	public JCalendarController(JCalendar panel)
	{
		this(panel, false);
	}

	public JCalendarController(JCalendar panel, boolean calendar)
	{
		this.calendarPanel = panel;
		this.useCalendar = calendar;
	}

	@Override
	public void fill(Object value)
	{
		// Two fills less than 200 ms apart log the stack traces of both the earlier and the
		// current call, recording who caused the repeat; the current exception is kept for the
		// next comparison.
		long t = System.currentTimeMillis();
		Exception ex = new Exception("repeated fill " + t);
		if (t - this.fillTime < 200)
		{
			ErrorLogger.logException(this.fillEx);
			ErrorLogger.logException(ex);
		}
		this.fillTime = t;
		this.fillEx = ex;
		
		if (value instanceof Date)
			calendarPanel.setDate((Date) value);
		else if (value != null)
			calendarPanel.setCalendar((Calendar) value);
		if (value == null)
			this.clear();
	}

	@Override
	public Object save()
	{
		if (useCalendar)
			return calendarPanel.getCalendar();
		else
			return calendarPanel.getDate();
	}

	@Override
	public void clear()
	{
	}

	@Override
	public void setEnabled(boolean enable)
	{
		calendarPanel.setEnabled(enable);
	}

}
