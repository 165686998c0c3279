/*
 * Declares the lowest level of a cache: createCacheEntry wraps an object, addEntry stores the
 * wrapper under an objectID, getEntry reads it back and delete removes it.
 */
package com.renratra.utils.datadb.cacheutils.interfaces;

import com.renratra.utils.datadb.cacheutils.CacheProperties;

/**
 * The entries of one (classID, subClassID) pair, keyed by objectID.
 */
public interface ICacheDefinitionEntry {

	/**
	 * null when absent or no longer valid.
	 */
	ICacheEntry getEntry(Object objectID);

	void delete(Object objectID);

	void addEntry(Object objectID, ICacheEntry cacheEntry);

	ICacheEntry createCacheEntry(Object object);

	void setProperty(CacheProperties.Property property, Object value);

	Object getProperty(CacheProperties.Property property);
}
