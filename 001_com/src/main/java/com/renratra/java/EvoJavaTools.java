/*
 * A single lazily created instance offers reflection helpers. They recognise primitive type names,
 * map wrapper classes to primitive classes, and render the current call stack as text.
 */
package com.renratra.java;

public class EvoJavaTools {
	private static EvoJavaTools instance = null;
	private EvoJavaTools() {}
	/**
	 * Synchronization means concurrent first calls still create only one instance.
	 */
	public static synchronized EvoJavaTools getInstance() {
		if(instance == null) {
			instance = new EvoJavaTools();
		}
		return instance;
	}
	/**
	 * The check compares against Class.getName of each primitive, such as "int" or "boolean", so
	 * "java.lang.Integer", "void" and null all give false.
	 */
	public boolean isPrimitive(String className) {
		boolean result = false;
		if(byte.class.getName().equals(className)) {
			result = true;
		} else if(short.class.getName().equals(className)) {
			result = true;
		} else if(int.class.getName().equals(className)) {
			result = true;
		} else if(long.class.getName().equals(className)) {
			result = true;
		} else if(float.class.getName().equals(className)) {
			result = true;
		} else if(double.class.getName().equals(className)) {
			result = true;
		} else if(char.class.getName().equals(className)) {
			result = true;
		} else if(boolean.class.getName().equals(className)) {
			result = true;
		}
		return result;
	}
	/**
	 * Return the primitive class corresponding to argClass if argClass is a primitive wrapper class, null elsewhere
	 */
	public Class<?> getPrimitiveClass(Class<?> argClass) {
		// Wrapper.class.equals(null) is false, so a null argument falls through to the final null
		// return.
		if(Byte.class.equals(argClass)) {
			return byte.class;
		} else if(Short.class.equals(argClass)) {
			return short.class;
		} else if(Integer.class.equals(argClass)) {
			return int.class;
		} else if(Long.class.equals(argClass)) {
			return long.class;
		} else if(Float.class.equals(argClass)) {
			return float.class;
		} else if(Double.class.equals(argClass)) {
			return double.class;
		} else if(Character.class.equals(argClass)) {
			return char.class;
		} else if(Boolean.class.equals(argClass)) {
			return boolean.class;
		}
		return null;
	}
	public String getStack() {
		String stackString = "";
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		// Frames 0 and 1 usually belong to getStackTrace and to this method, so output starts at
		// the caller. Fewer than three frames gives an empty string.
		if(stacks == null || stacks.length<=2) return stackString;
		for(int i=2;i<stacks.length;i++) {
			StackTraceElement stack = stacks[i];
			// Each frame becomes one line that ends with a newline. A null frame leaves just the
			// newline.
			stackString += (stack==null?"":stack.toString());
			stackString += "\n";
		}
		return stackString;
	}

}
