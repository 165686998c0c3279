/*
 * Creates a new EvoDataProvider on every call; keeping one per connection is up to the caller.
 */
package com.renratra.entity.evo;

import com.renratra.entity.utils.ConnectionIdentity;

/**
 * Builds the EvoDataProvider that ProviderRegistry keeps for a connection.
 */
public class EvoDataProviderFactory {

	public EvoDataProvider createProvider(ConnectionIdentity connection) {
		return new EvoDataProvider(connection);
	}
}
