/*
 * A status bar with a state label on the left and a fixed-width progress panel on the right, which
 * the master frame uses as its loading-bar container. say shortens and trims the message and
 * stores the given exception. Non-error messages replace the label's text with a time-stamped line
 * and set a tooltip built from the message and the exception's stack.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.swing.label.EvoStateLabel;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EvoStatusBar extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * A longer message is cut: 150 characters become the first 100 characters, trimmed, followed
	 * by "...".
	 */
	private static final int MAX_MESSAGE_SIZE = 100;
	private static final String BASE_PATH = "com/renratra/swing/frame/masterframe/icons/";
	private static final Icon INFO_ICON = ImageIconLoader.loadImageIconSilent(BASE_PATH + "information.png");
	/**
	 * A 24-hour time with literal colons, for example 14:05:09, shown in gray before each message.
	 */
	private static final DateFormat timeFormat = new SimpleDateFormat("HH':'mm':'ss"); 
	private final JPanel panelProgress = new JPanel();
	private final EvoStateLabel labelStatusIcon = new EvoStateLabel();
	private Throwable lastException;  
	
	public EvoStatusBar() {
		// Only the width of 100 matters, because the east region of a BorderLayout stretches the
		// panel to the bar's height.
		panelProgress.setPreferredSize(new Dimension(100,0));
		setBorder(BorderFactory.createEtchedBorder());
		labelStatusIcon.setLeftText(false);
		setLayout(new BorderLayout(15, 5));
		add(labelStatusIcon, BorderLayout.WEST);
		add(panelProgress, BorderLayout.EAST);
	}

	public void say(String what) {
		say(null, what, false);
	}
	
	public void say(
			Throwable ex, 
			String what, 
			boolean error) {
		
		what = what == null ? null : what.length() > MAX_MESSAGE_SIZE ? what.substring(0, MAX_MESSAGE_SIZE).trim() + "..." : what.trim();
		lastException = ex;
		// For an error, the label keeps its previous text; only the stored exception and the
		// enabled state change.
		if(!error) {
			what = what == null ? "" : what;
			String tooltip = toToolTip(what, lastException);
			labelStatusIcon.setState(
					"<html><font color='gray'>[" + getTimeString() + "]</font> " + what, 
					tooltip, 
					INFO_ICON);
			labelStatusIcon.setForeground(new JLabel().getForeground());
		}
		// The label is disabled only when an error call has neither an exception nor a message; a
		// non-error call always has a message, at least the empty one.
		labelStatusIcon.setEnabled(lastException != null || what != null);
	}

	private String toToolTip(String title, Throwable ex) {
		String result = "<html>"; 
		result += title != null ? "<b>" + title + "</b><br>" : "";  
		result += ex != null ? ex.getMessage() + "<br>" : ""; 
		// With max counting down from 7, frames are added while max is still 0 or more, so at most
		// eight stack lines appear, and "..." is added if the trace is longer.
		if(ex != null) {
			int max = 7;
			for(StackTraceElement e:ex.getStackTrace()) {
				if(max < 0) {
					result += "...<br>";
					break;
				}
				else 
					result += e.toString() + "<br>";
				max--;
			}
			result += "</html>";
			return result;
		}
		else return result;
	}

	private String getTimeString() {
		return timeFormat.format(new Date());
	}
	
	public JPanel getPanelProgress() {
		return panelProgress;
	}
}
