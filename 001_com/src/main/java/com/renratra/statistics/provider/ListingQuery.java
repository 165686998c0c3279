/*
 * Immutable pair of a query and its column fields: fields[i] describes the i-th column that the
 * query returns.
 */
package com.renratra.statistics.provider;

import com.renratra.utils.sql.Select2;

/**
 * A listing ready to run: the query and the fields its columns show, in the same order.
 */
public class ListingQuery {

	public final Select2 query;

	public final TableField[] fields;

	public ListingQuery(Select2 query, TableField[] fields) {
		this.query = query;
		this.fields = fields;
	}
}
