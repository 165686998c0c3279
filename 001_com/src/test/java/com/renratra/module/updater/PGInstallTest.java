/*
 * Checks that PGInstall's private check reports PostgreSQL installed when this machine is named as
 * the database server.
 */
package com.renratra.module.updater;

import static org.junit.Assert.assertEquals;

import com.renratra.properties.EvoAbstractPropertiesLoader;
import com.renratra.properties.EvoDefaultPropertiesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Properties;

import org.junit.Test;

public class PGInstallTest {

	@Test
	public void onTheDatabaseServerFindsTheInstalledPsql() throws Exception {
		// this machine is the database server named by the application's properties
		Field field = EvoAbstractPropertiesLoader.class.getDeclaredField("properties");
		field.setAccessible(true);
		Properties properties = (Properties) field.get(EvoDefaultPropertiesLoader.getInstance());
		properties.setProperty("jnlp.resources.property.server.address", InetAddress.getLocalHost().getHostName());
		try {
			// the constructor runs the whole check; on Linux it installs nothing
			PGInstall install = new PGInstall();
			Method checkPGInstall = PGInstall.class.getDeclaredMethod("checkPGInstall");
			checkPGInstall.setAccessible(true);
			assertEquals(Boolean.TRUE, checkPGInstall.invoke(install));
		} finally {
			// Removed afterwards so the changed address does not reach other tests.
			properties.remove("jnlp.resources.property.server.address");
		}
	}
}
