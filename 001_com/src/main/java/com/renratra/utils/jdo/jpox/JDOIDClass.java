/*
 * Base for identities built from an Object array returned by subclasses; instances compare element
 * by element, hash from class name and contents, and print their values joined by "-".
 */
package com.renratra.utils.jdo.jpox;

import java.util.Arrays;

public abstract class JDOIDClass {

	public JDOIDClass() {

	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof JDOIDClass))
			return false;
		JDOIDClass idObjt = (JDOIDClass) obj;
		// Different lengths mean unequal before any element is compared; after that, each position
		// must match by equals.
		if (getValue().length != idObjt.getValue().length)
			return false;
		for (int i = 0; i < this.getValue().length; i++) {
			if (!getValue()[i].equals(idObjt.getValue()[i])) {
				return false;
			}
		}
		return true;
	}

	public int hashCode() {
		// based on the array contents, so that equal ids share a hash code
		return (getClass().getName() + "::" + Arrays.toString(getValue())).hashCode();
	}

	public String toString() {
		Object value[] = getValue();
		String strValue = "" + value[0];
		for (int i = 1; i < value.length; i++) {
			strValue = strValue + "-" + value[i];
		}
		return strValue;
	}

	public abstract Object[] getValue();

}
