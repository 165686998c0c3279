/*
 * Holds one row as a map from column key to value, filled from an array of pairs, together with
 * the object the row stands for.
 */
package com.renratra.adt;

import java.util.HashMap;
import java.util.Map;

/**
 * A row given as pairs of column key and value, with the object it stands for (its id).
 */
public class ColumnizedObjectHashmap<KEY, ID> {
	private final ID idObject;
	private final Map<KEY, Object> values = new HashMap<KEY, Object>();

	public ColumnizedObjectHashmap(ID idObject, Pair<KEY, ?>[] columns) {
		this.idObject = idObject;
		for (Pair<KEY, ?> column : columns) {
			// A key repeated in columns keeps the value of its last pair.
			values.put(column.getLeft(), column.getRight());
		}
	}

	public ID getIdObject() {
		return idObject;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(KEY key) {
		return (T) values.get(key);
	}
}
