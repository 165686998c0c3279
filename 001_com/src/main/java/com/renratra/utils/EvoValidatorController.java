/*
 * Pairs a validity test with texts that tell the user what to enter.
 */
package com.renratra.utils;

/**
 * Checks a field's value and describes what the field takes.
 */
public interface EvoValidatorController<T> {
	public boolean isValid(T value);

	public String getDataDescription();

	public String getDataHelp();
}
