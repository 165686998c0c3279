/*
 * Builds the class level of the soft-reference cache: every sub definition it creates through
 * newDefinitionEntry is a new SoftCacheDefinitionEntry.
 */
package com.renratra.utils.datadb.cacheutils.soft;

import com.renratra.utils.datadb.cacheutils.AbstractCacheClassDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;

public class SoftCacheClassDefinitionEntry extends AbstractCacheClassDefinitionEntry {

	@Override
	protected ICacheDefinitionEntry newDefinitionEntry() {
		return new SoftCacheDefinitionEntry();
	}
}
