/*
 * Exercises ObjectCacheServer's static cache, whose entries are keyed by an owner object, a
 * sub-cache name and a key. The tests cover its main demonstration of expiry, LRU eviction under
 * LRU_SIZE, a TTL change reaching a sub-cache that already exists, and a SOFT cache that keeps
 * entries despite a zero size limit. Each test uses a fresh Object as owner, so settings do not
 * leak through the shared static state.
 */
package com.renratra.utils.datadb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renratra.utils.datadb.cacheutils.CacheClassDefinitionEntryFactory;
import com.renratra.utils.datadb.cacheutils.CacheProperties;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ObjectCacheServerTest {

	@Test
	public void mainReadsTheEntryUntilItsTimeRunsOut() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ObjectCacheServer.main(new String[0]);
		}
		finally {
			System.setOut(out);
		}
		// main's entry is still readable after 4 seconds but gone after 6.
		assertEquals("Get: ola\nGet after 4: ola\nGet after 6: null\n", buffer.toString());
	}

	@Test
	public void lruDropsTheLeastRecentlyUsedAndClassSettingsReachExistingSubCaches() {
		Object cls = new Object();
		ObjectCacheServer.setProperty(cls, CacheProperties.Property.LRU_SIZE, 2);
		ObjectCacheServer.putCache(cls, "s", 1, "um");
		ObjectCacheServer.putCache(cls, "s", 2, "dois");
		// Reading key 1 makes it the most recently used, so adding key 3 under a limit of 2 evicts
		// key 2 instead.
		ObjectCacheServer.getCache(cls, "s", 1);
		ObjectCacheServer.putCache(cls, "s", 3, "tres");
		assertEquals("um", ObjectCacheServer.getCache(cls, "s", 1));
		assertNull(ObjectCacheServer.getCache(cls, "s", 2));
		// A TTL of 0 set after the entries exist also applies to sub-cache s, so key 3 counts as
		// expired at once.
		ObjectCacheServer.setProperty(cls, CacheProperties.Property.TTL_SECONDS, 0L);
		assertNull(ObjectCacheServer.getCache(cls, "s", 3));
	}

	@Test
	public void softCacheIgnoresTheSizeLimit() {
		Object cls = new Object();
		ObjectCacheServer.setCacheType(cls, CacheClassDefinitionEntryFactory.Type.SOFT);
		// A limit of 0 is ignored by the SOFT cache, which keeps the entry; a null sub-cache name
		// is accepted.
		ObjectCacheServer.setProperty(cls, CacheProperties.Property.LRU_SIZE, 0);
		ObjectCacheServer.putCache(cls, null, 1, "um");
		assertEquals("um", ObjectCacheServer.getCache(cls, null, 1));
		ObjectCacheServer.deleteCache(cls, null, 1);
		assertNull(ObjectCacheServer.getCache(cls, null, 1));
	}
}
