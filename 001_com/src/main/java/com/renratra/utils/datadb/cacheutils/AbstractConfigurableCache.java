package com.renratra.utils.datadb.cacheutils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps the property values of a cache; a property never set reads as null.
 */
public abstract class AbstractConfigurableCache {

	private final Map<CacheProperties.Property, Object> properties = Collections.synchronizedMap(new EnumMap<CacheProperties.Property, Object>(CacheProperties.Property.class));

	public void setProperty(CacheProperties.Property property, Object value) {
		properties.put(property, value);
	}

	public Object getProperty(CacheProperties.Property property) {
		return properties.get(property);
	}
}
