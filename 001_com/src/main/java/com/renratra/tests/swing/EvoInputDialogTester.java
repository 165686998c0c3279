/*
 * Opens an EvoInputDialog that holds an empty panel, and registers a listener that prints whether
 * the cancel, OK or close callback fired, so the dialog's events can be checked by hand.
 */
package com.renratra.tests.swing;

import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.dialog.EvoInputDialogListener;

import javax.swing.JPanel;

public class EvoInputDialogTester {

	public static void main(String[] args) {
		EvoInputDialog<Object> dialog = new EvoInputDialog<Object>("title", null, new JPanel(), null);
		dialog.addEvoInputDialogListener(new EvoInputDialogListener(){

			public void onCanceled() {
				System.out.println("Cancel");
			}

			public void onOk() {
				System.out.println("OK");
			}

			public void onClose() {
				System.out.println("Close");
			}});
		dialog.setVisible(true);
	}
	
}
