/*
 * Shows two exceptions one after the other through the dialog from ErrorDialog.getDialog, filling
 * it with each exception before making it visible.
 */
package com.renratra.tests.logging;

import com.renratra.utils.error.ui.ErrorDialog;

public class LoggingTest {

	private static void log(Exception e) {
		ErrorDialog dialog = ErrorDialog.getDialog();
		dialog.fill(e);
		dialog.setVisible(true);
	}
	
	@SuppressWarnings("serial")
	public static void main(String[] args) {
		Exception e = new Exception("EXCEPTION IN QUERY : SELECT field, field, field, field, field FROM tablename  WHERE field = value AND field = value ORDER field");
		Exception e1 = new Exception("Last Exception");
        log(e);
        log(e1);
	}
	
}
