/*
 * Immutable name holder; a table cell holding a Shift shows its name through toString.
 */
package com.renratra.utils.ui.calendar;

/**
 * A work shift placed in one slot of a week; it is shown by its name.
 */
public class Shift {
	private final String name;

	public Shift(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
