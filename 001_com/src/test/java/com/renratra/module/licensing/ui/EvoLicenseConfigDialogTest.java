/*
 * Opens the manager window on a separate thread, which first shows the serial and user dialog, and
 * checks that the dialog refuses an empty serial and then an empty user. Each refusal shows a
 * localized message box, which is answered while the dialog stays open. Once both fields are
 * filled the window call returns and the manager panel shows the trimmed serial and the user.
 */
package com.renratra.module.licensing.ui;

import static com.renratra.module.licensing.LicensingTests.answer;
import static com.renratra.module.licensing.LicensingTests.find;
import static com.renratra.module.licensing.LicensingTests.waitFor;
import static com.renratra.module.licensing.logic.EvoPublicLicenseLogic.LANG_MANAGER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.module.licensing.LicensingTests;
import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.module.licensing.ui.logic.ClientLicensorEditorLogic;
import com.renratra.module.licensing.ui.manager.ClientLicensorManagerPanel;

import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvoLicenseConfigDialogTest {

	@Test(timeout = 60000)
	public void refusesAnEmptySerialOrUserThenTheManagerWindowShowsThem() throws Exception {
		LicensingTests.prepareDatabase();
		EvoPublicLicenseLogic logic = new EvoPublicLicenseLogic();
		// getManagerWindow waits on the dialog, so it runs on its own thread; get waits for its
		// return and rethrows any failure.
		FutureTask<?> open = new FutureTask<>(logic::getManagerWindow);
		new Thread(open).start();
		EvoLicenseConfigDialog dialog = waitFor(EvoLicenseConfigDialog.class, d -> true);
		// The first text field in tree order is taken as the serial, and the other one as the
		// user.
		JTextField serial = find(dialog, JTextField.class, f -> true);
		JTextField user = find(dialog, JTextField.class, f -> f != serial);
		JButton ok = find(dialog, JButton.class, b -> LANG_MANAGER.get("okButton").equals(b.getText()));
		// The click is posted because it opens a modal message box, which answer then closes.
		SwingUtilities.invokeLater(ok::doClick);
		assertEquals(LANG_MANAGER.get("noSerial"), answer(JOptionPane.OK_OPTION));
		// The surrounding spaces are expected to be trimmed, as the panel shows "SN-1" later.
		SwingUtilities.invokeAndWait(() -> serial.setText(" SN-1 "));
		SwingUtilities.invokeLater(ok::doClick);
		assertEquals(LANG_MANAGER.get("noUser"), answer(JOptionPane.OK_OPTION));
		assertTrue(dialog.isShowing());
		SwingUtilities.invokeAndWait(() -> user.setText("utilizador1"));
		SwingUtilities.invokeLater(ok::doClick);
		open.get();
		assertFalse(dialog.isCancelled());
		ClientLicensorManagerPanel panel = ClientLicensorEditorLogic.getEditor(logic).getPanel();
		assertEquals("SN-1", panel.getSerial());
		assertEquals("utilizador1", panel.getUser());
	}
}
