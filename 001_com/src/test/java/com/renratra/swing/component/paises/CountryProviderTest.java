/*
 * Loads the schema script into the PostgreSQL test database, points EvoDBController at it through
 * system properties, then checks the countries and nationalities CountryProvider reads. The
 * properties are set before initialize is called. disconnect sits in finally, so it runs even when
 * an assertion fails.
 */
package com.renratra.swing.component.paises;

import static org.junit.Assert.assertEquals;

import com.renratra.module.run.EvoAppConstants;
import com.renratra.module.run.bd.EvoDBController;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class CountryProviderTest {

	@Test
	public void readsCountriesAndNationalitiesFromPaises() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			// The whole script is read from the classpath and sent as a single statement string,
			// and the connection closes before EvoDBController opens its own.
			c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
		}
		System.setProperty(EvoAppConstants.DB_SERVER.toString(), "localhost");
		System.setProperty(EvoAppConstants.DB_PORT.toString(), "5432");
		System.setProperty(EvoAppConstants.DB_NAME.toString(), "evotest");
		System.setProperty(EvoAppConstants.DB_USER.toString(), "postgres");
		System.setProperty(EvoAppConstants.DB_PASSWORD.toString(), "postgres");
		EvoDBController.initialize();
		try {
			CountryProvider provider = CountryProvider.getInstance();
			assertEquals(Integer.valueOf(1), provider.getNationalityID("Portuguesa").getID());
			// The first country in the list is expected to be "Alemanha".
			assertEquals("Alemanha", provider.getCountryList().get(0).toString());
			assertEquals(8, provider.getNationalityList().size());
			// The same lookup after the lists are read must give the same ID.
			assertEquals(Integer.valueOf(1), provider.getNationalityID("Portuguesa").getID());
		} finally {
			EvoDBController.disconnect();
		}
	}
}
