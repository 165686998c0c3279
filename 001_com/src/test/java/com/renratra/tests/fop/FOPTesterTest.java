/*
 * Runs FOPTester's main, finds a JLabel in a window and checks that it carries a rendered page as
 * its icon, then disposes that window on the event thread.
 */
package com.renratra.tests.fop;

import static org.junit.Assert.assertNotNull;

import com.renratra.SwingSearch;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FOPTesterTest {

	/**
	 * The timeout ends the test instead of hanging if no preview window appears.
	 */
	@Test(timeout = 60000)
	public void showsTheEmailStylesheetsPageInThePreview() throws Exception {
		FOPTester.main(new String[0]);
		JLabel page = SwingSearch.inWindow(JLabel.class);
		assertNotNull(page.getIcon());
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(page).dispose());
	}
}
