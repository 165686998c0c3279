/*
 * Wraps one cached object together with the wall-clock millisecond time at which the wrapper was
 * built; both stay fixed for the entry's life.
 */
package com.renratra.utils.datadb.cacheutils.lru;

import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;

public class LRUCacheEntry implements ICacheEntry {

	private final Object object;
	private final long timestamp;

	public LRUCacheEntry(Object object) {
		this.object = object;
		this.timestamp = System.currentTimeMillis();
	}

	@Override
	public Object getObject() {
		return object;
	}

	/**
	 * Creation time in milliseconds.
	 */
	public long getTimestamp() {
		return timestamp;
	}
}
