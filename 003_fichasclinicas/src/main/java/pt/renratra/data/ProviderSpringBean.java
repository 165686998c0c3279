/*
 * Wraps one database as a Spring bean: it builds an entity provider from the URL, user and
 * password and exposes it with its connection pool. When marked default, it registers the provider
 * in the Singleton registry under "DEFAULT_OBJECT_PROVIDER".
 */
package pt.renratra.data;

import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;

/**
 * Spring bean of one database (URL, user and password from the Spring context): it hands out the
 * database's entity provider and its connection pool. The default one is also the program's
 * default provider, which the framework's user lookup uses.
 */
public class ProviderSpringBean {
	private final EvoDataProvider ENTITY_PROVIDER;

	public ProviderSpringBean(String url, String user, String password, boolean isDefault) {
		ConnectionIdentity connection = new ConnectionIdentity(url, user);
		connection.setPassword(password);
		ENTITY_PROVIDER = new EvoDataProvider(connection);
		if (isDefault) {
			Singleton.setInstance("DEFAULT_OBJECT_PROVIDER", ENTITY_PROVIDER);
		}
	}

	public EvoDataProvider getENTITY_PROVIDER() {
		return ENTITY_PROVIDER;
	}

	public DBManager getDBMANAGER() {
		// Taken from the provider on each call, so the pool is always the provider's own.
		return ENTITY_PROVIDER.getDBManager();
	}
}
