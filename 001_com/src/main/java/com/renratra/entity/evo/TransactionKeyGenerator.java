/*
 * Produces transaction keys from one static counter shared across the JVM. The atomic increment
 * keeps concurrent callers from getting the same key.
 */
package com.renratra.entity.evo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out the keys that identify transactions begun through EvoDataProvider.
 */
public class TransactionKeyGenerator {
	private static final AtomicLong LAST_KEY = new AtomicLong(0);

	/**
	 * Every call returns a key never returned before in this JVM.
	 */
	public static Object getNewKey() {
		// The first call returns 1L, the next 2L, and so on.
		return Long.valueOf(LAST_KEY.incrementAndGet());
	}
}
