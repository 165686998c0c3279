/*
 * Base for identities made of several Integers: subclasses store the array through setValues and
 * return it from getValue. The string constructor parses "-"-separated numbers, and toString joins
 * them back the same way, so the text form round-trips.
 */
package com.renratra.utils.jdo.jpox;

import java.io.Serializable;
import java.util.Arrays;

public abstract class IntegersID implements Serializable {

	public IntegersID() {
	}

	public IntegersID(String s) {
		setValues(getValueFromString(s));
	}

	protected Integer[] getValueFromString(String s) {
		String[] vector = s.split("-");
		Integer value[] = new Integer[vector.length];
		for (int i = 0; i < vector.length; i++) {
			value[i] = new Integer(vector[i]);
		}
		return value;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof IntegersID))
			return false;
		IntegersID idObjt = (IntegersID) obj;
		// Equality is by joined text, so ids of different subclasses holding the same numbers
		// compare equal.
		return this.toString().equals(idObjt.toString());
	}

	public int hashCode() {
		// based on the array contents, so that equal ids share a hash code
		return (getClass().getName() + "::" + Arrays.toString(getValue())).hashCode();
	}

	public String toString() {
		Integer value[] = getValue();
		// Assumes at least one element.
		String strValue = "" + value[0];
		for (int i = 1; i < value.length; i++) {
			strValue = strValue + "-" + value[i];
		}
		return strValue;
	}

	public abstract Integer[] getValue();

	public abstract void setValues(Integer[] values);

}
