/*
 * Runs DefaultDatabaseInitializer against a local PostgreSQL evotest database and checks what
 * doInit publishes in the Singleton registry under string keys: the full URL, the database name,
 * the default provider and the DBManager. Another test takes settings from properties, and a third
 * maps connection failures to their messages.
 */
package com.renratra.application.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.sql.Select;

import org.junit.Test;

public class DefaultDatabaseInitializerTest {

	@Test
	public void explicitValuesBuildTheUrlAndPublishTheProviders() throws Exception {
		DefaultDatabaseInitializer init = new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres");
		assertTrue(init.doInit());
		// The five-argument constructor adds unclosed-connection logging, a login timeout and TCP
		// keep-alive parameters to the URL.
		assertEquals("jdbc:postgresql://localhost:5432/evotest?logUnclosedConnections=true&loginTimeout=10&tcpKeepAlive=true", Singleton.getInstance("db.url.full"));
		assertEquals("evotest", Singleton.getInstance("db.name"));
		EvoDataProvider provider = (EvoDataProvider) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
		assertSame(provider, init.getDbBean().getObjectProvider());
		assertTrue(provider.testConnection());
		DBManager manager = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
		// Cell (0,0) of SELECT 1 is read as a Number, so the check holds whatever integer class
		// the driver returns.
		assertEquals(1, ((Number) manager.getSharedExecuter(this).executeQuery(new Select("SELECT 1")).get(0, 0)).intValue());
	}

	@Test
	public void propertiesGiveTheFullUrl() throws Exception {
		assertTrue(new DefaultDatabaseInitializer().doInit());
		assertEquals("jdbc:postgresql://localhost:5432/evotest", Singleton.getInstance("db.url.full"));
	}

	@Test
	public void connectionFailuresGivePortugueseMessages() {
		// Each call breaks one setting: an unresolvable host, a port with no service, a wrong
		// password, a missing database.
		assertEquals("Servidor não encontrado para o endereço dado.", failure("nohost.invalid", "5432", "evotest", "postgres"));
		assertEquals("Serviço de base de dados não encontrado.", failure("localhost", "1", "evotest", "postgres"));
		assertEquals("Nome de utilizador e/ou palavra-passe inválido(s).", failure("localhost", "5432", "evotest", "errada"));
		assertEquals("Base de dados inexistente.", failure("localhost", "5432", "nao_existe", "postgres"));
	}

	private static String failure(String server, String port, String db, String password) {
		try {
			new DefaultDatabaseInitializer(server, port, db, "postgres", password, "", false, true, null).doInit();
			fail("ligou a " + server + ":" + port + "/" + db);
			// fail throws an AssertionError, which catch (Exception) does not catch, so an
			// unexpected success fails the test; the return only satisfies the compiler.
			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}
}
