/*
 * Checks the path-keyed cache: a value put under a sequence of keys is read back by the same
 * sequence, and clearing a path removes it and every longer path under it while shorter paths keep
 * their values.
 */
package com.renratra.entity.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EvoEntityCacheServerTest {

	@Test
	public void valuesPutAlongAPathAreFoundAndClearedWithTheirSubtree() {
		EvoEntityCacheServer cache = new EvoEntityCacheServer();
		cache.put("pessoa 1", "Pessoa", 1);
		cache.put("morada", "Pessoa", 1, "morada");
		cache.put("todas", "Pessoa");
		assertEquals("pessoa 1", cache.<String>get("Pessoa", 1));
		assertEquals("morada", cache.<String>get("Pessoa", 1, "morada"));
		assertNull(cache.get("Pessoa", 2));
		assertNull(cache.get("Outra", 1, 2));
		assertTrue(cache.clear("Pessoa", 1));
		assertNull(cache.get("Pessoa", 1, "morada"));
		assertEquals("todas", cache.<String>get("Pessoa"));
		// The second clear of the same path gives false because nothing is left under it.
		assertFalse(cache.clear("Pessoa", 1));
	}
}
