/*
 * Static registry, synchronized on the class, that maps connection identities to providers.
 * getProvider resolves a null connection to the default one, then getDefaultProvider builds a
 * provider through the registered factory and caches it. The factory and the default connection
 * must be registered before the first lookup.
 */
package com.renratra.entity;

import com.renratra.entity.evo.EvoDataProviderFactory;
import com.renratra.entity.utils.ConnectionIdentity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one provider per connection, built on first request by the default factory. The default
 * connection is the one used when no connection is named.
 */
public class ProviderRegistry {
	/**
	 * Lookups rely on equals and hashCode of ConnectionIdentity, so equal identities share one
	 * provider.
	 */
	private static final Map<ConnectionIdentity, ProviderInterface<?, ?>> PROVIDERS = new HashMap<ConnectionIdentity, ProviderInterface<?, ?>>();
	private static EvoDataProviderFactory defaultFactory = null;
	private static ConnectionIdentity defaultConnection = null;

	public static synchronized void registerDefaultProviderFactory(EvoDataProviderFactory factory) {
		defaultFactory = factory;
	}

	public static synchronized void registerDefaultConnection(ConnectionIdentity connection) {
		defaultConnection = connection;
	}

	/**
	 * The provider of the connection, built by the default factory the first time the connection
	 * (or an equal one) is asked for; null when no factory is registered yet.
	 */
	public static synchronized ProviderInterface<?, ?> getDefaultProvider(ConnectionIdentity connection) {
		ProviderInterface<?, ?> provider = PROVIDERS.get(connection);
		if (provider == null && defaultFactory != null) {
			provider = defaultFactory.createProvider(connection);
			// A provider built before the factory is replaced stays cached; the new factory serves
			// only connections not asked for yet.
			PROVIDERS.put(connection, provider);
		}
		return provider;
	}

	/**
	 * A null connection means the default connection. Every class is served by the provider of
	 * its connection.
	 */
	public static synchronized ProviderInterface<?, ?> getProvider(ConnectionIdentity connection, Class<?> objectClass) throws Exception {
		ConnectionIdentity conn = connection == null ? defaultConnection : connection;
		// With neither a named nor a default connection, the call fails rather than build a
		// provider for null.
		if (conn == null) {
			throw new Exception("Nenhuma ligação à base de dados registada para " + objectClass.getName() + ".");
		}
		ProviderInterface<?, ?> provider = getDefaultProvider(conn);
		if (provider == null) {
			throw new Exception("Nenhum fornecedor de dados registado para " + objectClass.getName() + ".");
		}
		return provider;
	}
}
