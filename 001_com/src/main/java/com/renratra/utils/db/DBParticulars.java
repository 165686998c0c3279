/*
 * Looks up a database's spelling of an SQL term, such as the current date.
 */
package com.renratra.utils.db;

import java.util.Map;

/**
 * The SQL text that each kind of database uses for a term, by the database type kept in the
 * Singleton "DEFAULT_DATABASE_TYPE" ("POSTGRESQL", "INFORMIX").
 */
public class DBParticulars {
	/**
	 * Immutable, and type names are upper case: get("INFORMIX", "CURRENT_DATE") gives "TODAY",
	 * while get("informix", "CURRENT_DATE") gives null.
	 */
	private static final Map<String, Map<String, String>> TERMS = Map.of(
			"POSTGRESQL", Map.of("CURRENT_DATE", "CURRENT_DATE"),
			"INFORMIX", Map.of("CURRENT_DATE", "TODAY"));

	private DBParticulars() {
	}

	/**
	 * Null for a database type or a key that is not known.
	 */
	public static String get(String dbType, String key) {
		// Maps from Map.of throw on get(null), hence the check on dbType; for the same reason, key
		// must not be null.
		Map<String, String> terms = dbType == null ? null : TERMS.get(dbType);
		return terms == null ? null : terms.get(key);
	}
}
