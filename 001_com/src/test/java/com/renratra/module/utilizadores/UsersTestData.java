/*
 * Shared setup for the users' tests: the prepared database with the users' providers cleared, a
 * new user logged in, and lookup and clicking of buttons by text.
 */
package com.renratra.module.utilizadores;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.preferences.provider.UserPrefsProvider;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The tests' database with the users' tables, users logged in as the program does, and the screens'
 * buttons.
 */
public class UsersTestData {

	/**
	 * The users' providers are made anew on it: another test of this process may have made them on
	 * another connection, whose caches would not see what is saved here.
	 */
	public static void database() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			c.createStatement().execute(new String(UsersTestData.class.getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
		}
		for (Class<?> c : new Class<?>[] {UsersDataProvider.class, PermissionsDataProvider.class, RolesDataProvider.class, UserPrefsProvider.class, PermissionsLogic.class}) {
			// PermissionsLogic keeps its instance in a field named logic and the providers in one
			// named provider; each is nulled through reflection.
			Field singleton = c.getDeclaredField(c == PermissionsLogic.class ? "logic" : "provider");
			singleton.setAccessible(true);
			singleton.set(null, null);
		}
	}

	/**
	 * A new active user of the level, with a name of its own and password "pw", logged in.
	 */
	public static EvoUsrUserData login(int level) throws Exception {
		EvoUsrUserData user = new EvoUsrUserData();
		// nanoTime makes each username new, so runs never clash with earlier users.
		user.setUsername("u" + System.nanoTime());
		user.setName("Teste " + user.getUsername());
		// The stored password is the md5 of pw, while login is given pw itself.
		user.setPassword(UsersDataProvider.md5("pw"));
		user.setUser_level(level);
		user.setActive(true);
		user.save();
		// The login's result is not checked; the user is returned either way.
		UsersLogic.getLogic().login(user.getUsername(), "pw");
		return user;
	}

	/**
	 * The button (or check box) with the text in the container, or null.
	 */
	public static AbstractButton button(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
		AbstractButton found = null;
		// Searches depth first and stops at the first match; text must not be null.
		for (int i = 0; c instanceof Container && found == null && i < ((Container) c).getComponentCount(); i++) {
			found = button(((Container) c).getComponent(i), text);
		}
		return found;
	}

	public static void click(Component c, String text) throws Exception {
		// Clicks on the event thread and waits until the click has been handled.
		SwingUtilities.invokeAndWait(() -> button(c, text).doClick());
	}
}
