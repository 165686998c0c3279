/*
 * Wraps a single Integer identity value parsed from text, and compares, hashes and prints
 * instances by that value.
 */
package com.renratra.utils.jdo.jpox;

import java.io.Serializable;
import java.util.StringTokenizer;

public class IntegerID implements Serializable {

	public Integer id;

	public IntegerID() {
	}

	public IntegerID(String s) {
		this.id = getValueFromString(s);
	}

	/**
	 * Splits on "-" and keeps the second token when one exists, otherwise the first: "A-42" and
	 * "42" both give 42, and "3-7-9" gives 7.
	 */
	protected Integer getValueFromString(String s) {
		StringTokenizer token = new StringTokenizer(s, "-");
		String aux = token.nextToken();
		Integer value;
		if (token.hasMoreTokens()) {
			value = new Integer(token.nextToken());
		} else {
			value = new Integer(aux);
		}
		return value;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof IntegerID))
			return false;
		IntegerID id = (IntegerID) obj;
		return getValue().equals(id.getValue());
	}

	public int hashCode() {
		return (getClass().getName() + "::" + getValue()).hashCode();
	}

	public String toString() {
		return "" + getValue();
	}

	public Integer getValue() {
		return id;
	}

}
