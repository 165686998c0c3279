/*
 * Fills the licence store with a serial, a user and two licences, then drives the manager window.
 * It reloads and refreshes the list, invalidates the selected licence, and confirms the warning
 * shown before a new serial. Saving the new serial and user must clear every licence, in the store
 * and in the table.
 */
package com.renratra.module.licensing.ui.logic;

import static com.renratra.module.licensing.LicensingTests.answer;
import static com.renratra.module.licensing.LicensingTests.find;
import static com.renratra.module.licensing.LicensingTests.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.module.licensing.LicensingTests;
import com.renratra.module.licensing.beans.ClientLicense;
import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.module.licensing.provider.EvoPublicLicenseProviderInterface;
import com.renratra.module.licensing.ui.manager.ClientLicensorManagerPanel;
import com.renratra.module.licensing.ui.manager.ClientLicensorManagerWindow;
import com.renratra.swing.table.EvoTable;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import pt.renratra.services.evolicense.EvoLicenseUser;

public class ClientLicensorEditorLogicTest {

	@Test(timeout = 60000)
	public void listsAndInvalidatesLicencesThenInstallsANewSerialAfterTheWarning() throws Exception {
		LicensingTests.prepareDatabase();
		EvoPublicLicenseLogic logic = new EvoPublicLicenseLogic();
		EvoPublicLicenseProviderInterface provider = logic.getProvider();
		// Serial and user are stored before the licences, which the two users then add.
		provider.saveSerialAndUser("SN-A", "gestor");
		for(EvoLicenseUser u : new EvoLicenseUser[]{user("1", "Ana", "2031-12-31"), user("2", "Rui", "2032-06-30")}) {
			provider.saveLicenseSubject("CN=" + u.getUserName(), u);
			// The stored end date is parsed back from the user's own notAfter.
			provider.saveLicense(u, new SimpleDateFormat("yyyy-MM-dd").parse(u.getLicenseInfo().getNotAfter().toXMLFormat()));
		}
		ClientLicensorManagerWindow window = logic.getManagerWindow();
		ClientLicensorEditorLogic editor = ClientLicensorEditorLogic.getEditor(logic);
		// another test may have built the window: the stored serial is read again, and the list
		// through the toolbar
		editor.reload();
		SwingUtilities.invokeAndWait(() -> button(window, "Actualizar").doClick());
		// The table is found by its raw class, hence the unchecked warning is suppressed.
		@SuppressWarnings("unchecked")
		EvoTable<ClientLicense> table = find(window, EvoTable.class, t -> true);
		List<ClientLicense> rows = table.getValues();
		assertEquals(2, rows.size());
		ClientLicense ana = rows.get(0);
		assertEquals("Ana", ana.getValue(0));
		assertEquals("2031-12-31", ana.getValue(1));

		// Invalidation acts on the selected row, so Ana is selected first; afterwards only Rui is
		// left.
		SwingUtilities.invokeAndWait(() -> table.setSelectedRow(ana));
		SwingUtilities.invokeAndWait(() -> button(window, "Invalidar Licença").doClick());
		assertEquals(1, table.getValues().size());
		assertEquals("Rui", table.getValues().get(0).getValue(0));

		// Posted because Novo first asks for confirmation in a modal box, answered here with yes.
		SwingUtilities.invokeLater(() -> button(window, "Novo").doClick());
		assertEquals("vai apagar os dados e todas as licencas", answer(JOptionPane.YES_OPTION));
		ClientLicensorManagerPanel panel = editor.getPanel();
		// The panel is edited and saved on the event thread; the store is then expected to hold
		// the new serial and user and no licences.
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(panel.serialTextField.isEditable());
			panel.serialTextField.setText("SN-B");
			panel.userTextField.setText("novo");
			button(window, "Guardar").doClick();
		});
		assertEquals("SN-B", provider.loadSerial());
		assertEquals("novo", provider.loadUserID());
		assertTrue(provider.loadLicenses().isEmpty());
		assertTrue(table.getValues().isEmpty());
	}

	/**
	 * Buttons are found by their label in the window's content pane.
	 */
	private static JButton button(ClientLicensorManagerWindow window, String text) {
		return find(window.getContentPane(), JButton.class, b -> text.equals(b.getText()));
	}
}
