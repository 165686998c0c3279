/*
 * Base for the licence table rows. It only passes the table and column arrays up and routes getId
 * through get.
 */
package com.renratra.module.licensing.data;

import com.renratra.entity.evo.EvoRowObject;

/**
 * Row of one of the licence tables, keyed by a serial id; the subclass names the table and its
 * columns.
 */
public abstract class EvoLicenseDataObject extends EvoRowObject {

	protected EvoLicenseDataObject(String table, String[] fields, Class<?>[] classes) {
		super(table, fields, classes);
	}

	/**
	 * Read through get, so that after an insert the generated columns are loaded first.
	 */
	@Override
	public Integer getId() {
		// The cast holds because rawGet returns the id as an Integer.
		return (Integer) get(PRIMARY_KEY_NAME);
	}
}
