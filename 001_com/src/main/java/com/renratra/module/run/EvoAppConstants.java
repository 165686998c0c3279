/*
 * Enum of the database connection property keys; toString returns the key, so printing or
 * concatenating a constant gives it, e.g. DB_PORT gives db.port.
 */
package com.renratra.module.run;

/**
 * Names of the system properties that give the application its database connection.
 */
public enum EvoAppConstants {
	DB_SERVER("db.server"),
	DB_PORT("db.port"),
	DB_NAME("db.name"),
	DB_USER("db.user"),
	DB_PASSWORD("db.password");

	private final String propertyName;

	private EvoAppConstants(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * The system property name.
	 */
	@Override
	public String toString() {
		return propertyName;
	}
}
