/*
 * Sets the five connection properties and initializes the controller. It then checks that the
 * provider and the database manager it exposes are the very objects registered as singletons, and
 * that the connection works. Disconnection runs in finally, even when an assertion fails.
 */
package com.renratra.module.run.bd;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renratra.entity.ProviderInterface;
import com.renratra.module.run.EvoAppConstants;
import com.renratra.utils.Singleton;

import org.junit.Test;

public class EvoDBControllerTest {

	@Test
	public void initializeConnectsWithTheSystemProperties() throws Exception {
		System.setProperty(EvoAppConstants.DB_SERVER.toString(), "localhost");
		System.setProperty(EvoAppConstants.DB_PORT.toString(), "5432");
		System.setProperty(EvoAppConstants.DB_NAME.toString(), "evotest");
		System.setProperty(EvoAppConstants.DB_USER.toString(), "postgres");
		System.setProperty(EvoAppConstants.DB_PASSWORD.toString(), "postgres");
		EvoDBController.initialize();
		try {
			ProviderInterface<?, ?> provider = EvoDBController.getProviderInterface();
			assertSame(provider, Singleton.getInstance("DEFAULT_OBJECT_PROVIDER"));
			assertSame(EvoDBController.getDbManager(), Singleton.getInstance("DEFAULT_DBMANAGER"));
			assertTrue(provider.testConnection());
		} finally {
			EvoDBController.disconnect();
		}
	}
}
