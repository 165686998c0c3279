/*
 * Declares the class level of a cache: one classID keeps its own properties and one definition
 * entry per subClassID, which getSubDefinition finds and createCacheDefinitionEntry makes.
 */
package com.renratra.utils.datadb.cacheutils.interfaces;

import com.renratra.utils.datadb.cacheutils.CacheProperties;

/**
 * The sub definitions of one classID, keyed by subClassID.
 */
public interface ICacheClassDefinitionEntry {

	void delete(Object subClassID);

	void setProperty(CacheProperties.Property property, Object value);

	Object getProperty(CacheProperties.Property property);

	/**
	 * null when not created yet.
	 */
	ICacheDefinitionEntry getSubDefinition(Object subClassID);

	/**
	 * Creates and keeps the sub definition, starting from the class properties.
	 */
	ICacheDefinitionEntry createCacheDefinitionEntry(Object subClassID);
}
