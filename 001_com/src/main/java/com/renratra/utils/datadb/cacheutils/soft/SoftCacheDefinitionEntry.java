/*
 * Stores cache entries in a synchronized hash map keyed by objectID. Entries made by
 * createCacheEntry hold their object through a SoftReference. getEntry checks the wrapped object
 * on every read, and once it is null it removes the key and returns null. Stale entries are
 * therefore dropped lazily when they are read, not in the background. The same rule treats an
 * added entry whose object is null as absent.
 */
package com.renratra.utils.datadb.cacheutils.soft;

import com.renratra.utils.datadb.cacheutils.AbstractConfigurableCache;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds its objects through soft references: they stay until the garbage collector needs the
 * memory. Size and time limits do not apply.
 */
public class SoftCacheDefinitionEntry extends AbstractConfigurableCache implements ICacheDefinitionEntry {

	private final Map<Object, ICacheEntry> map = Collections.synchronizedMap(new HashMap<Object, ICacheEntry>());

	@Override
	public ICacheEntry getEntry(Object objectID) {
		ICacheEntry result = map.get(objectID);
		// A collected object counts as absent and its key is dropped.
		if(result != null && result.getObject() == null) {
			map.remove(objectID);
			result = null;
		}
		return result;
	}

	@Override
	public void delete(Object objectID) {
		map.remove(objectID);
	}

	@Override
	public void addEntry(Object objectID, ICacheEntry cacheEntry) {
		map.put(objectID, cacheEntry);
	}

	@Override
	public ICacheEntry createCacheEntry(Object object) {
		return new SoftCacheEntry(object);
	}

	private static class SoftCacheEntry implements ICacheEntry {

		/**
		 * Only a soft reference is held, so this entry alone does not keep the object alive;
		 * getObject returns null once it has been collected.
		 */
		private final SoftReference<Object> reference;

		SoftCacheEntry(Object object) {
			reference = new SoftReference<Object>(object);
		}

		@Override
		public Object getObject() {
			return reference.get();
		}
	}
}
