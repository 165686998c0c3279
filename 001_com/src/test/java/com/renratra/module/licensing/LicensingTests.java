/*
 * Holds shared setup for the licensing tests and their screen helpers. prepareDatabase must run
 * before each test that touches licences. It makes sure a key and a database manager exist,
 * applies the schema, empties both licence tables, and drops the store's cached provider and rows.
 * waitFor and find search showing windows depth first, and answer builds on them to close a
 * message box with a chosen option.
 */
package com.renratra.module.licensing;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.module.licensing.provider.DefaultEvoPublicLicenseProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.crypt.StringEncrypter;
import com.renratra.utils.xml.JAXBMarshallerHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.UUID;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pt.renratra.services.evolicense.EvoLicenseUser;

/**
 * What the licensing tests share: a key made for the run, the tests' database with empty licence
 * tables, licence users, and finding and answering what the screens show.
 */
public class LicensingTests {

	/**
	 * A key is made for the run when none is set.
	 */
	public static void prepareDatabase() throws Exception {
		if(System.getProperty(StringEncrypter.KEY_PROPERTY) == null) {
			System.setProperty(StringEncrypter.KEY_PROPERTY, UUID.randomUUID().toString());
		}
		// The initializer runs only when no manager exists yet, so later calls in the same JVM
		// reuse it.
		if(Singleton.getInstance("DEFAULT_DBMANAGER") == null) {
			new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		}
		try(Connection c = connect()) {
			// The schema script is run on every call, then both licence tables are emptied so each
			// test starts with no licences.
			c.createStatement().execute(new String(LicensingTests.class.getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			c.createStatement().execute("DELETE FROM evo_license_client; DELETE FROM evo_license_client_serial");
		}
		// the store keeps the database access it found first, and other tests may have opened
		// another since: a new store takes the current one, without the rows it had cached
		Field store = DefaultEvoPublicLicenseProvider.class.getDeclaredField("provider");
		store.setAccessible(true);
		// The field is static, so null is passed as the target object.
		store.set(null, null);
		((EvoDataProvider) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER")).clearCache();
	}

	/**
	 * Each call opens a new connection, which the caller must close.
	 */
	public static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres");
	}

	/**
	 * A user's licence as the licence service writes it; notAfter as yyyy-MM-dd.
	 */
	public static EvoLicenseUser user(String id, String name, String notAfter) throws Exception {
		// The values are placed as text into a fixed XML shape with the database flag false, then
		// unmarshalled into the bean.
		String ns = "http://www.renratra.pt/services/evoLicense";
		return (EvoLicenseUser) JAXBMarshallerHelper.unmarshaller("<l:evoLicenseUser xmlns:l='" + ns + "'><l:userID>" + id + "</l:userID><l:userName>"
				+ name + "</l:userName><l:database>false</l:database><l:licenseInfo><l:notAfter>" + notAfter + "</l:notAfter></l:licenseInfo></l:evoLicenseUser>",
				EvoLicenseUser.class);
	}

	/**
	 * Waits for a showing component of the type that passes the test.
	 */
	public static <T> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
		// Has no time limit of its own; the tests' timeout attributes bound it.
		while(true) {
			for(Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type, test) : null;
				if(found != null) return found;
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Searches depth first, checking the component itself before its children, and gives the first
	 * match in that order or null.
	 */
	public static <T> T find(Component c, Class<T> type, Predicate<T> test) {
		if(type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
		if(c instanceof Container) {
			for(Component child : ((Container) c).getComponents()) {
				T found = find(child, type, test);
				if(found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Waits for the message box, answers it with the option and gives its message.
	 */
	public static Object answer(int option) throws Exception {
		// The chosen value is set on the event thread, which closes the box; the loop waits until
		// it has gone before the message is read.
		JOptionPane pane = waitFor(JOptionPane.class, p -> true);
		SwingUtilities.invokeAndWait(() -> pane.setValue(option));
		while(pane.isShowing()) Thread.sleep(50);
		return pane.getMessage();
	}
}
