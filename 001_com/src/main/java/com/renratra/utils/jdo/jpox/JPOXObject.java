/*
 * Base for persistent objects that read and write their own fields by reflection and remember
 * which fields were written. innerSet records each written field name in dirtyFields, and preSave
 * then finds the jdoSet methods of the concrete class and makes those matching a dirty field
 * accessible.
 */
package com.renratra.utils.jdo.jpox;

import com.renratra.utils.jdo.JDOObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

public abstract class JPOXObject extends JDOObject {

	// +--------------------+
	// | Constants:         |
	// +--------------------+

	private static final String GET_PREFIX = "jdoGet";
	private static final String SET_PREFIX = "jdoSet";

	// +--------------------+
	// | Attributes:        |
	// +--------------------+

	private final Hashtable setMethods = new Hashtable();
	private final Hashtable getMethods = new Hashtable();
	private static Method makeDirtyMethod;
	private final Hashtable dirtyFields = new Hashtable();

	// +--------------------+
	// | Methods:           |
	// +--------------------+

	protected Object innerGet(String fieldName) throws Exception {
		// getDeclaredField only sees fields declared on the runtime class itself, not inherited
		// ones.
		Field field = getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(this);
	}

	protected void innerSet(String fieldName, Object value) throws Exception {
		Field field = getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(this, value);
		// Hashtable rejects null, so setting a field to null throws here after the field has
		// already been written.
		dirtyFields.put(fieldName, value);
	}

	public String debug() {
		StringBuffer sb = new StringBuffer("Inspecting " + this + "\n");
		try {
			// Lists only jdoGet and jdoSet methods declared on the runtime class.
			Method[] methods = getClass().getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().startsWith(GET_PREFIX)
					|| methods[i].getName().startsWith(SET_PREFIX)) {
					sb.append(methods[i].toString() + "\n");
				}
			}
		} catch (Exception ex) {
			System.err.println("Can't DEBUG ...");
			throw new RuntimeException(ex);
		}
		return sb.toString();
	}

	// +--------------------------+
	// | Metodos Protegidos:      |
	// +--------------------------+

	protected void preSave() {
		String[] fields = (String[]) dirtyFields.keySet().toArray(new String[0]);
		Class thisClass = this.getClass();
		Method[] methods = thisClass.getDeclaredMethods();
		for (int n = 0; n < methods.length; n++) {
			String name = methods[n].getName();
			if (name.startsWith(SET_PREFIX)) {
				// jdoSetName maps to key Name, the text after the prefix, so it must match the
				// recorded field name exactly.
				String fName = name.substring(SET_PREFIX.length());
				setMethods.put(fName, methods[n]);
			}
		}
		Method method;
		for (int n = 0; n < fields.length; n++) {
			method = (Method) setMethods.get(fields[n]);
			if (method != null) {
				method.setAccessible(true);
			}
		}
	}

}
