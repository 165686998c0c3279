/*
 * Declares the wrapper a cache keeps around each stored object.
 */
package com.renratra.utils.datadb.cacheutils.interfaces;

/**
 * One cached object.
 */
public interface ICacheEntry {

	Object getObject();
}
