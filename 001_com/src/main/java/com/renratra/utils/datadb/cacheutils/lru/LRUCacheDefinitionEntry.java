/*
 * Caches entries by object ID in a map, plus a key list ordered from most recently used at index 0
 * to least recent at the end. Adding or validly reading an entry moves its key to the front, then
 * drops keys from the end until at most LRU_SIZE entries remain (25 by default). Reads discard
 * entries older than TTL_SECONDS (one hour by default).
 */
package com.renratra.utils.datadb.cacheutils.lru;

import com.renratra.utils.datadb.cacheutils.AbstractConfigurableCache;
import com.renratra.utils.datadb.cacheutils.CacheProperties;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LRUCacheDefinitionEntry extends AbstractConfigurableCache implements ICacheDefinitionEntry {

	private final Map<Object, ICacheEntry> map;
	private final List<Object> list;

	public LRUCacheDefinitionEntry() {
		map = Collections.synchronizedMap(new HashMap<Object, ICacheEntry>());
		list = Collections.synchronizedList(new LinkedList<Object>());
		super.setProperty(CacheProperties.Property.LRU_SIZE,25);
		super.setProperty(CacheProperties.Property.TTL_SECONDS,1*60*60L);
	}

	@Override
	public ICacheEntry getEntry(Object objectID) {

		// Only an LRUCacheEntry younger than the TTL counts; any other entry is removed from both
		// map and list, and null is returned.
		ICacheEntry result = map.get(objectID);

		if(result != null) {
			synchronized(objectID) {
				if(result instanceof LRUCacheEntry && isValid((LRUCacheEntry)result)) {
					updateLRU(objectID);
				} else {
					delete(objectID);
					result = null;
				}
			}
		}

		return result;
	}

	@Override
	public void delete(Object objectID) {
		map.remove(objectID);
		list.remove(objectID);
	}

	@Override
	public void addEntry(Object objectID, ICacheEntry cacheEntry) {

		// With LRU_SIZE below 1, nothing is cached.
		if(((Integer)super.getProperty(CacheProperties.Property.LRU_SIZE)) >= 1) {
			synchronized(objectID) {
				map.put(objectID, cacheEntry);
				list.remove(objectID);
				// updateLRU then moves the key from the end to the front before evicting.
				list.add(objectID);
				updateLRU(objectID);
			}
		}
	}

	protected void touch(Object oID){
		if (oID!=null){
			list.remove(oID);
			list.add(0, oID);
		}
	}

	protected int size(){
		return map.size();
	}

	/**
	 * Holding the list's lock makes the empty check and the removal of the least recent key a
	 * single step.
	 */
	protected void dropLast(){
		synchronized (list){
			Object key = list.isEmpty() ? null : list.remove(list.size()-1);
			if (key!=null){
				map.remove(key);
			}
		}
	}

	@Override
	public ICacheEntry createCacheEntry(Object object) {
		return new LRUCacheEntry(object);
	}

	private void updateLRU(Object oID){
		touch(oID);
		while (size() > ((Integer)super.getProperty(CacheProperties.Property.LRU_SIZE))){
			dropLast();
		}
	}

	private boolean isValid(LRUCacheEntry entry) {
		long now = System.currentTimeMillis();
		// Age is compared in milliseconds; with the default 3600 s, an entry stamped 3,600,000 ms
		// ago or earlier is invalid.
		if(now - entry.getTimestamp() < (((Number) super.getProperty(CacheProperties.Property.TTL_SECONDS)).longValue()) * 1000L) {
			return true;
		}
		return false;
	}

}
