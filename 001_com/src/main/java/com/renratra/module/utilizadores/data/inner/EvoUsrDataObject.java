/*
 * Shared parent of the users' row classes: it passes each subclass's table and column layout up to
 * EvoRowObject and returns the key as an Integer.
 */
package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.evo.EvoRowObject;

/**
 * Row of one of the users' tables (users, roles, permissions, their links and the preferences),
 * keyed by the serial column id.
 */
public abstract class EvoUsrDataObject extends EvoRowObject {

	protected EvoUsrDataObject(String tableName, String[] fieldNames, Class<?>[] fieldClasses) {
		super(tableName, fieldNames, fieldClasses);
	}

	/**
	 * Read through get, so that after an insert the generated columns are loaded first.
	 */
	@Override
	public Integer getId() {
		// The cast assumes the key column holds an Integer, as a serial id does.
		return (Integer) get(PRIMARY_KEY_NAME);
	}
}
