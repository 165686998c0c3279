/*
 * Static helpers that optionally log an exception through ErrorLogger and then show a message
 * dialog, logging the text instead where no display exists.
 */
package com.renratra.utils.ui;

import com.renratra.utils.error.ErrorLogger;

import java.awt.HeadlessException;

import javax.swing.JOptionPane;

/**
 * Shows exceptions to the user in an error dialog.
 */
public class DialogException {

	/**
	 * Logs the exception and shows its message.
	 */
	public static void showException(Throwable ex) {
		showExceptionMessage(ex, "Ocorreu um erro.", true);
	}

	/**
	 * Shows the message followed by the exception's message; with log the exception is also
	 * logged.
	 */
	public static void showExceptionMessage(Throwable ex, String message, boolean log) {
		if (log) {
			ErrorLogger.logException(ex);
		}
		String text = message;
		// A null exception, or one without a message, shows the message alone, such as "Ocorreu um
		// erro." with no second line.
		if (ex != null && ex.getLocalizedMessage() != null) {
			text = message + "\n" + ex.getLocalizedMessage();
		}
		try {
			JOptionPane.showMessageDialog(null, text, "Erro", JOptionPane.ERROR_MESSAGE);
		} catch (HeadlessException e) {
			ErrorLogger.log(text);
		}
	}
}
