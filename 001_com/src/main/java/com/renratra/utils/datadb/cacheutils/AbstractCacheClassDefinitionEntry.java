package com.renratra.utils.datadb.cacheutils;

import com.renratra.utils.datadb.cacheutils.interfaces.ICacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One class of caches: a sub definition per subClassID. Properties set on the class apply to the
 * existing sub definitions and are the starting values of the ones created later.
 */
public abstract class AbstractCacheClassDefinitionEntry extends AbstractConfigurableCache implements ICacheClassDefinitionEntry {

	private final Map<Object, ICacheDefinitionEntry> subDefinitions = Collections.synchronizedMap(new HashMap<Object, ICacheDefinitionEntry>());

	/**
	 * A new, empty sub definition of this cache type.
	 */
	protected abstract ICacheDefinitionEntry newDefinitionEntry();

	@Override
	public void delete(Object subClassID) {
		subDefinitions.remove(subClassID);
	}

	@Override
	public void setProperty(CacheProperties.Property property, Object value) {
		super.setProperty(property, value);
		List<ICacheDefinitionEntry> entries;
		synchronized(subDefinitions) {
			entries = new ArrayList<ICacheDefinitionEntry>(subDefinitions.values());
		}
		for(ICacheDefinitionEntry entry : entries) {
			entry.setProperty(property, value);
		}
	}

	@Override
	public ICacheDefinitionEntry getSubDefinition(Object subClassID) {
		return subDefinitions.get(subClassID);
	}

	/**
	 * Two threads missing the same subClassID at once get the same sub definition.
	 */
	@Override
	public synchronized ICacheDefinitionEntry createCacheDefinitionEntry(Object subClassID) {
		ICacheDefinitionEntry entry = subDefinitions.get(subClassID);
		if(entry == null) {
			entry = newDefinitionEntry();
			for(CacheProperties.Property property : CacheProperties.Property.values()) {
				Object value = getProperty(property);
				if(value != null) {
					entry.setProperty(property, value);
				}
			}
			subDefinitions.put(subClassID, entry);
		}
		return entry;
	}
}
