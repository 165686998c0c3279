/*
 * Single-method hook that converts each raw database value before it is shown.
 */
package com.renratra.statistics.provider;

/**
 * Turns a value read from the database into the value a listing shows.
 */
public interface TableFieldAdapterInterface {
	public Object convert(Object value);
}
