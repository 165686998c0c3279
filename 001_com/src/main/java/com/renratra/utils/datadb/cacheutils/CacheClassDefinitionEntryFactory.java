/*
 * Creates an empty class-definition cache entry of the requested kind, with LRU and SOFT each
 * mapped to its own implementation. A null type makes the enum switch throw NullPointerException.
 */
package com.renratra.utils.datadb.cacheutils;

import com.renratra.utils.datadb.cacheutils.interfaces.ICacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.lru.LRUCacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.soft.SoftCacheClassDefinitionEntry;

public class CacheClassDefinitionEntryFactory {
	public static ICacheClassDefinitionEntry createCacheClassDefinitionEntry(Type cacheType){

		ICacheClassDefinitionEntry result = null;

		switch(cacheType){
		case LRU:
			result = new LRUCacheClassDefinitionEntry();
			break;
		case SOFT:
			result = new SoftCacheClassDefinitionEntry();
			break;
		}

		return result;

	}

	public static enum Type{
		LRU,SOFT
	}
}
