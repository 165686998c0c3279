/*
 * Row for a table view of licences. The id is kept aside, and getValue gives the user for column
 * 0, the end date for 1 and the creation date for 2.
 */
package com.renratra.module.licensing.beans;

import com.renratra.utils.tables.ColumnizedObject;

import java.util.Date;

/**
 * A licence installed here, as the licence manager lists it: user, end date and creation date.
 */
public class ClientLicense implements ColumnizedObject {
	private final Integer id;
	private final Object[] columns;

	public ClientLicense(Integer id, String userName, String endDate, Date created) {
		this.id = id;
		this.columns = new Object[]{userName, endDate, created};
	}

	public Integer getId() {
		return id;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getValue(int col) {
		// The cast is unchecked, so asking for the wrong type fails at the caller with a
		// ClassCastException. An index outside 0 to 2 throws.
		return (T) columns[col];
	}
}
