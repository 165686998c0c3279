/*
 * Drives the number input dialog: getValue blocks until the dialog closes, so it runs on its own
 * thread while the test clicks buttons on the event thread and then reads the returned text.
 */
package com.renratra.utils.ui.dialog;

import static org.junit.Assert.assertEquals;

import com.renratra.utils.documents.NumberDocument;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class NumberInputDialogTest {

	@Test(timeout = 30000)
	public void keysTheDocumentRefusesAreDroppedAndOkGivesTheTextWithTheToggle() throws Exception {
		final NumberInputDialog dialog = new NumberInputDialog(null, ',', true, false);
		final String[] value = new String[1];
		// The result is left in a one-element array because a lambda can only write through an
		// effectively final reference.
		Thread show = new Thread(() -> value[0] = dialog.getValue(new NumberDocument(4, false), "Quantidade"));
		show.start();
		while (!dialog.isShowing()) Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {
			dialog.numberButtons[1].doClick();
			dialog.numberButtons[2].doClick();
			dialog.decimalButton.doClick();
			dialog.numberButtons[5].doClick();
			// The expected text lacks the 7, so the document given to getValue refuses that key
			// and the dialog drops it; the greater toggle is put in front of the number with a
			// space.
			dialog.numberButtons[7].doClick();
			dialog.greaterButton.doClick();
			dialog.enterButton.doClick();
		});
		show.join(5000);
		assertEquals("> 12,5", value[0]);
	}
}
