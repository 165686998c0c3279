/*
 * Supplies a fresh row object each time the model asks for one.
 */
package com.renratra.utils.tables;

/**
 * Makes the blank row a table model appends after the user fills its last row.
 */
public interface ObjectProducer<T> {

	public T getNewObject();
}
