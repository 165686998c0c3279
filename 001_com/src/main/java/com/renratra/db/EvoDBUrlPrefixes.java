/*
 * Lists the JDBC URL prefix of each supported database; PostgreSQL is the only one.
 */
package com.renratra.db;

/**
 * JDBC URL prefixes of the supported databases.
 */
public enum EvoDBUrlPrefixes {
	POSTGRESQL_DATABASE_PREFIX("jdbc:postgresql://");

	private final String prefix;

	private EvoDBUrlPrefixes(String prefix) {
		this.prefix = prefix;
	}

	public String prefix() {
		return prefix;
	}
}
