/*
 * Starts the whole program on the tests' database and follows it from the updater window through
 * login to the main frame. main runs on its own thread because it returns only after the Continuar
 * button is clicked. Meanwhile the test thread polls the showing windows for each next screen. The
 * contacts module's table and version row are removed first, so its install updates are pending.
 */
package com.renratra.module.run;

import static org.junit.Assert.assertEquals;

import com.renratra.module.contacto.EvoContactoModule;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.swing.dialog.LoginDialog;
import com.renratra.swing.frame.masterframe.EvoMasterFrame;
import com.renratra.utils.Singleton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The program's start on the tests' database: install updates reported, login, module menu.
 */
public class EvoStartTest {

	@Test(timeout = 60000)
	public void appliesTheInstallUpdatesThenLogsInAndOffersTheContactsModule() throws Exception {
		// If this preparation fails with an SQLException, the error is ignored and the start goes
		// on.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			c.createStatement().execute("DROP TABLE IF EXISTS evo_contacto");
			c.createStatement().execute("DELETE FROM version WHERE module_name = 'CONTACTOS'");
		} catch (java.sql.SQLException noVersionTableYet) {
		}
		// The start reads its connection from these properties.
		System.setProperty("db.server", "localhost");
		System.setProperty("db.port", "5432");
		System.setProperty("db.name", "evotest");
		System.setProperty("db.user", "postgres");
		System.setProperty("db.password", "postgres");
		Thread start = new Thread(() -> {
			try {
				EvoStart.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		start.start();
		JButton continuar;
		while ((continuar = showing(JButton.class, "Continuar")) == null || !continuar.isEnabled()) Thread.sleep(100);
		final JButton click = continuar;
		SwingUtilities.invokeAndWait(() -> click.doClick());
		start.join(10000);
		// Compared as doubles with no tolerance: the module must now be at version 1.
		assertEquals(1, UpdaterLogic.getInstance().getModuleVersion(EvoContactoModule.MODULE_UPDATE_NAME), 0);
		LoginDialog login;
		while ((login = showing(LoginDialog.class, null)) == null) Thread.sleep(100);
		final LoginDialog dialog = login;
		SwingUtilities.invokeAndWait(() -> {
			// JPasswordField extends JTextField, so the username field must come first in
			// depth-first order.
			find(dialog, JTextField.class, null).setText("admin");
			find(dialog, JPasswordField.class, null).setText("admin");
			dialog.getRootPane().getDefaultButton().doClick();
		});
		EvoMasterFrame frame;
		while ((frame = showing(EvoMasterFrame.class, null)) == null) Thread.sleep(100);
		assertEquals("admin", Singleton.getInstance("USERNAME"));
		JMenu modules = frame.getJMenuBar().getMenu(0);
		assertEquals("Contacto", modules.getItem(0).getText());
		frame.dispose();
	}

	/** The first showing window, or component in one, of the type (and with text starting so). */
	private static <T> T showing(Class<T> type, String text) {
		for (Window w : Window.getWindows()) {
			T found = w.isShowing() ? find(w, type, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	private static <T> T find(Component c, Class<T> type, String text) {
		// A non-null text casts to JButton, so text is given only when type is JButton.
		if (type.isInstance(c) && (text == null || ((JButton) c).getText().startsWith(text))) return type.cast(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
