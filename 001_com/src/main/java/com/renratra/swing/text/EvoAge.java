package com.renratra.swing.text;

import com.renratra.swing.component.EvoSwingFieldComponent;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class EvoAge extends EvoSwingFieldComponent<Date> {

	private static final long serialVersionUID = 7404477946570596544L;
	
	private final JLabel label = new JLabel("-");
	
	/**
	 * This is read once when the component is built, so the age stays the same if the year turns
	 * over while it lives.
	 */
	private final int currentYear;
	
	/**
	 * The month and day of the same moment (see monthDay).
	 */
	private final int currentMonthDay;
	
	public EvoAge() {

		Calendar cal = Calendar.getInstance();
		
		currentYear = cal.get(Calendar.YEAR);
		currentMonthDay = monthDay(cal);
		
	}
	
	/**
	 * Month * 32 + day: one number that orders the days of a year.
	 */
	private static int monthDay(Calendar cal) {
		return cal.get(Calendar.MONTH) * 32 + cal.get(Calendar.DAY_OF_MONTH);
	}
	
	@Override
	public void fill(Date aValue) {

		if (aValue != null){
			
			Calendar cal = Calendar.getInstance();
			
			cal.setTime(aValue);
			
			int year = cal.get(Calendar.YEAR);
			
			// A year less while this year's birthday has not come.
			int age = currentYear - year - (monthDay(cal) > currentMonthDay ? 1 : 0);
			label.setText(new StringBuilder(String.valueOf(age)).append(" anos").toString());
			
		} else {
			
			label.setText("-");
			
		}
	}

	@Override
	public Date save() {

		return null;
		
	}

	@Override
	public void clear() {

		fill(null);
		
	}

	public JComponent getComponent() {
	
		return label;
		
	}
	
	
}
