/*
 * Sets up the test database and schema, then opens LoginDialog with a Connector that defers to
 * UsersLogic, and tries a wrong password followed by the seed user's right one. The dialog's go
 * runs on its own thread while the test thread fills the fields and clicks on the event dispatch
 * thread. The shared state checked is the Singleton entries: USER_ID is cleared first, so a value
 * left by an earlier test cannot pass the null check.
 */
package com.renratra.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.Singleton;
import com.renratra.utils.ui.window.Connector;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;

import org.junit.Test;

public class LoginDialogTest {

	@Test
	public void refusesAWrongPasswordAndLogsTheSeedUserIn() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
		}
		Singleton.setInstance("USER_ID", null);
		final LoginDialog dialog = new LoginDialog("Teste - login", null, new Connector() {
			public boolean connect(String user, String password) throws Exception {
				return UsersLogic.getLogic().login(user, password);
			}
			// The tree is not needed to log in, so no tree is given.
			public MutableTreeNode getTree() {
				return null;
			}
		}, null);
		Thread login = new Thread(() -> dialog.go());
		login.start();
		while (!dialog.isShowing()) Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {
			dialog.textUser.setText("admin");
			dialog.textPassword.setText("errada");
			dialog.buttonLogin.doClick();
		});
		// A refused login keeps the dialog open, shows MESSAGE_REFUSED and stores no user ID.
		assertEquals(LoginDialog.MESSAGE_REFUSED, dialog.labelMessage.getText());
		assertTrue(dialog.isShowing());
		assertNull(Singleton.getInstance("USER_ID"));
		SwingUtilities.invokeAndWait(() -> {
			// Only the password changes; the user name typed before stays in its field.
			dialog.textPassword.setText("admin");
			dialog.buttonLogin.doClick();
		});
		// Waits up to five seconds for go to return after the accepted login.
		login.join(5000);
		// On success the outcome is TRUE, and Singleton holds the user name, the full name and the
		// ID of UsersLogic's current user.
		assertEquals(Boolean.TRUE, dialog.outcome());
		assertEquals("admin", Singleton.getInstance("USERNAME"));
		assertEquals("Administrador", Singleton.getInstance("USERNAME_FULL"));
		assertEquals(UsersLogic.getLogic().getCurrentUser().getId(), Singleton.getInstance("USER_ID"));
	}
}
