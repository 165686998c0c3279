package com.renratra.utils.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of objects made of named properties: the map views are built from get and set over the
 * field names.
 */
public abstract class DefaultPropertyObject implements PropertyObject {

	public abstract Object get(String name);

	public abstract void set(String name, Object value);

	public abstract String[] getFieldNames();

	public Map<String, Object> getHashData() {
		Map<String, Object> data = new HashMap<String, Object>();
		for (String name : getFieldNames()) {
			data.put(name, get(name));
		}
		return data;
	}

	/**
	 * Sets each entry of the map; properties missing from it keep their values.
	 */
	public void setHashData(Map<String, Object> map) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			set(entry.getKey(), entry.getValue());
		}
	}
}
