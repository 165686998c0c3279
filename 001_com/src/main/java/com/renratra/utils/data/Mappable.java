package com.renratra.utils.data;

/**
 * An id mapped to a value (a text, or any object shown in its place).
 */
public interface Mappable extends IDObject {

	public Object getValue();
}
