/*
 * Builds the class level of the LRU cache, whose sub definitions it creates as new
 * LRUCacheDefinitionEntry instances through newDefinitionEntry.
 */
package com.renratra.utils.datadb.cacheutils.lru;

import com.renratra.utils.datadb.cacheutils.AbstractCacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;

public class LRUCacheClassDefinitionEntry extends AbstractCacheClassDefinitionEntry {

	@Override
	protected ICacheDefinitionEntry newDefinitionEntry() {
		return new LRUCacheDefinitionEntry();
	}
}
