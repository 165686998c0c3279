/*
 * Runs AutenticateAction against a freshly initialised database and answers its password dialogs
 * from the test thread. The action runs on a thread of its own because it blocks until it is
 * answered; the test polls the open windows for the dialog or the warning and clicks buttons
 * through invokeAndWait. A wrong password must bring a warning and a new prompt, and the user's
 * own password must let the action's thread end.
 */
package com.renratra.ui.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.swing.dialog.PasswordDialog;
import com.renratra.utils.Singleton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AutenticateActionTest {

	@Test(timeout = 60000)
	public void warnsOnAWrongPasswordAndUnlocksOnTheUsersOwn() throws Exception {
		// Initialises the test database, then runs the schema script from the classpath as a
		// single statement string.
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
		}
		// Sets the current user name that the second typed password is checked against.
		Singleton.setInstance("USERNAME", "admin");
		Thread unlock = new Thread(() -> new AutenticateAction(UsersLogic.getLogic()).actionPerformed(null));
		unlock.start();
		type("errada");
		JOptionPane warning;
		while ((warning = showing(JOptionPane.class)) == null) Thread.sleep(50);
		assertEquals("Palavra chave incorrecta", warning.getMessage());
		final JButton close = find(warning, JButton.class);
		SwingUtilities.invokeAndWait(() -> close.doClick());
		type("admin");
		// Waits up to 5 s; a thread that is no longer alive proves actionPerformed returned after
		// the right password.
		unlock.join(5000);
		assertFalse(unlock.isAlive());
	}

	/**
	 * Waits for a showing PasswordDialog, then fills its password field and clicks its default
	 * button on the event thread; shown copies the loop variable into a final one for the lambda.
	 */
	private static void type(String password) throws Exception {
		PasswordDialog dialog;
		while ((dialog = showing(PasswordDialog.class)) == null) Thread.sleep(50);
		final PasswordDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> {
			find(shown, JPasswordField.class).setText(password);
			shown.getRootPane().getDefaultButton().doClick();
		});
	}

	/**
	 * Only showing windows are searched, so a dialog already closed is not matched again.
	 */
	private static <T> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			T found = w.isShowing() ? find(w, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Unlike the other searches here, the root itself is tested before its children.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) return type.cast(c);
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) {
			T found = find(child, type);
			if (found != null) return found;
		}
		return null;
	}
}
