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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UpdaterTest {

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

	private static final List<Boolean> shown = new ArrayList<Boolean>();

	private static boolean logShows(String text) {
		for (Window w : Window.getWindows()) {
			JTextArea log = w.isShowing() ? find(w) : null;
			if (log != null && log.getText().contains(text)) return true;
		}
		return false;
	}

	private static JTextArea find(Container c) {
		for (Component child : c.getComponents()) {
			JTextArea a = child instanceof JTextArea ? (JTextArea) child : child instanceof Container ? find((Container) child) : null;
			if (a != null) return a;
		}
		return null;
	}

	/** Runs the updater in a thread and clicks the window's button once it is enabled. */
	private static void runAndClose(Thread updater, String buttonText) throws Exception {
		updater.start();
		JButton close = null;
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
	}

	@Test
	public void appliesTheContactsModuleInstallUpdates() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		reset();
		runAndClose(new Thread(() -> {
			try {
				Updater.getInstance().updateWithLog(CONTACTS, true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}), "Fechar");
		assertEquals(1, UpdaterLogic.getInstance().getModuleVersion(EvoContactoModule.MODULE_UPDATE_NAME), 0);
		assertEquals(0L, (long) UpdaterProvider.getInstance().getExecuter().executeQuery(new Select("SELECT count(morada) FROM evo_contacto")).<Long>get(0, 0));
	}

	@Test
	public void aFailedUpdateIsThrownOnceTheWindowIsClosedWhenItHaltsOnError() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		UpdaterProvider.getInstance().getExecuter().executeQuery(new Update("DELETE FROM version WHERE module_name = 'FALHA'"));
		UpdaterListProvider failing = new UpdaterListProvider() {
			@Override
			protected void setupUpdates() {
				addUpdates(new AbstractUpdate("FALHA", 0, 1, "Falha") {
					@Override
					public void doUpdate() throws Exception {
						// the window shows its log while the update runs
						for (int i = 0; i < 50 && !logShows("A realizar actualizações"); i++) Thread.sleep(100);
						shown.add(logShows("A realizar actualizações"));
						throw new Exception("falha");
					}
				});
			}
		};
		List<Exception> thrown = new ArrayList<Exception>();
		runAndClose(new Thread(() -> {
			try {
				Updater.getInstance().updateWithLog(failing, true);
			} catch (Exception e) {
				thrown.add(e);
			}
		}), "Fechar");
		assertEquals("Erro ao correr as actualizações!", thrown.get(0).getMessage());
		assertEquals(Arrays.asList(true), shown);
	}
}
