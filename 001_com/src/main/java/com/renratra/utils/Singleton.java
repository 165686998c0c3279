/*
 * Keys are free strings and values are untyped, so every caller casts what it gets, as
 * AddressDataProvider does with its DBManager.
 */
package com.renratra.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Application-wide registry of shared objects by name (DEFAULT_DBMANAGER, DEFAULT_OBJECT_PROVIDER,
 * USERNAME, USER_ID, db.url.full, ...). A name that was never set gives null.
 */
public class Singleton {

	/**
	 * Each get or put locks the map, but a get followed by a set is not one atomic step.
	 */
	private static final Map<String, Object> INSTANCES = Collections.synchronizedMap(new HashMap<String, Object>());

	private Singleton() {
	}

	public static Object getInstance(String name) {
		return INSTANCES.get(name);
	}

	/**
	 * Replaces any object already held under name; a null value clears it.
	 */
	public static void setInstance(String name, Object instance) {
		INSTANCES.put(name, instance);
	}
}
