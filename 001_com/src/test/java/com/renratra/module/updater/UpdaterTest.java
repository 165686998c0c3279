/*
 * Runs the updater with its log window on the contacts module's updates only, and closes the
 * window from the test thread once its button is enabled. reset drops the module's table and
 * version row so that the install runs again. runAndClose then checks that the thread ended, the
 * version is 1 and the table exists.
 */
package com.renratra.module.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.contacto.EvoContactoModule;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UpdaterTest {

	/**
	 * A list provider that offers only the contacts module's updates.
	 */
	private static final UpdaterListProvider CONTACTS = new UpdaterListProvider() {
		@Override
		protected void setupUpdates() {
			addUpdates(new EvoContactoModule());
		}
	};

	private static void reset() throws Exception {
		UpdaterProvider.getInstance().getExecuter().executeQuery(new Update("DROP TABLE IF EXISTS evo_contacto"));
		UpdaterProvider.getInstance().getExecuter().executeQuery(new Update("DELETE FROM version WHERE module_name = 'CONTACTOS'"));
	}

	private static JButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && ((JButton) child).getText().startsWith(text)) return (JButton) child;
			JButton b = child instanceof Container ? button((Container) child, text) : null;
			if (b != null) return b;
		}
		return null;
	}

	/** Runs the updater in a thread and clicks the window's button once it is enabled. */
	private static void runAndClose(Thread updater, String buttonText) throws Exception {
		updater.start();
		JButton close = null;
		// Polls up to 300 times at 100 ms, about 30 s, until the button is found and enabled.
		for (int i = 0; i < 300 && (close == null || !close.isEnabled()); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && button(w, buttonText) != null) close = button(w, buttonText);
			}
		}
		final JButton click = close;
		SwingUtilities.invokeAndWait(() -> click.doClick());
		updater.join(10000);
		assertFalse(updater.isAlive());
		assertEquals(1, UpdaterLogic.getInstance().getModuleVersion(EvoContactoModule.MODULE_UPDATE_NAME), 0);
		// A count(morada) of 0 shows that the table and that column exist, with no rows.
		assertEquals(0L, (long) UpdaterProvider.getInstance().getExecuter().executeQuery(new Select("SELECT count(morada) FROM evo_contacto")).<Long>get(0, 0));
	}

	@Test
	public void appliesTheContactsModuleInstallUpdates() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		reset();
		// The updater runs on its own thread, which can end only after the button is clicked.
		runAndClose(new Thread(() -> {
			try {
				Updater.getInstance().updateWithLog(CONTACTS, true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}), "Fechar");
	}
}
