/*
 * Keeps two layers of Properties: the fixed defaults, and the current set, which is built as a new
 * Properties chained to the defaults so that lookups fall through to them. A subclass's load reads
 * its source and hands the result to setLoadedProperties, which swaps in the new set whole. The
 * finders only read.
 */
package com.renratra.properties;

import java.util.Properties;

/**
 * Holds the application's configuration properties (db.name, db.user,
 * jnlp.resources.property.server.address, app.appName, ...). Subclasses say where they are read
 * from in load(). Before a successful load only the defaults are found.
 */
public abstract class EvoAbstractPropertiesLoader {

	private final Properties defaults;
	private Properties properties;
	private boolean loaded = false;

	/**
	 * defaults may be null; a key missing from the loaded properties is then looked up there.
	 */
	protected EvoAbstractPropertiesLoader(Properties defaults) {
		this.defaults = defaults;
		// Before any load this set is empty and only passes lookups through to the defaults.
		this.properties = new Properties(defaults);
	}

	public abstract void load() throws Exception;

	/**
	 * Replaces the properties found so far (the defaults stay underneath) and marks the loader as
	 * loaded.
	 */
	protected void setLoadedProperties(Properties loadedProperties) {
		// A new object each time, so keys from an earlier load that the new source lacks are
		// dropped, not kept.
		Properties result = new Properties(defaults);
		// putAll copies only the entries; any defaults chained to loadedProperties are not carried
		// over.
		result.putAll(loadedProperties);
		properties = result;
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * The value as written in the file, or null when the key is absent.
	 */
	public String findProperty(String key) {
		// getProperty also searches the defaults chain, so a default value is returned too.
		return properties.getProperty(key);
	}

	public String findProperty(String key, String defaultValue) {
		String value = findProperty(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * "true" in any case gives true, any other value false; an absent key gives defaultValue.
	 */
	public boolean findProperty(String key, boolean defaultValue) {
		String value = findProperty(key);
		// Trimmed first, so " TRUE " still gives true.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
