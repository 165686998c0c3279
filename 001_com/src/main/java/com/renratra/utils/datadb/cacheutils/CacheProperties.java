/*
 * Names the keys that the cache entries' setProperty and getProperty take, each with the value
 * type it expects.
 */
package com.renratra.utils.datadb.cacheutils;

/**
 * Names of the settings a cache accepts.
 */
public class CacheProperties {

	public static enum Property {
		/**
		 * Maximum number of entries (Integer). Below 1 nothing is stored.
		 */
		LRU_SIZE,
		/**
		 * Seconds an entry stays valid (Integer or Long).
		 */
		TTL_SECONDS
	}
}
