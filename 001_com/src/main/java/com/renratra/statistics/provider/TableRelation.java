/*
 * Describes one join between two tables: the join type, the source and target tables and fields,
 * and an optional expression used in place of field equality. Instances are immutable. equals
 * treats two relations as the same when the type and tables match and either both field pairs
 * match or this relation's non-null join expression equals the other's.
 */
package com.renratra.statistics.provider;

import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Select2;

public class TableRelation {

	public final Integer joinType;
	
	public final Expression joinExpression;
	
	public final String tableFrom;
	
	public final String tableTo;
	
	public final String fieldFrom;
	
	public final String fieldTo;
	
	public TableRelation( String tableFrom, String tableTo, String fieldFrom, String fieldTo  ) {
		// The short form is an inner join with no custom expression.
		this( tableFrom, tableTo, fieldFrom, fieldTo, Select2.JOIN_INNER, null );
	}
	
	public TableRelation( String tableFrom, String tableTo, String fieldFrom, String fieldTo, Integer joinType, Expression joinExpression ) {
		super();
		this.tableFrom = tableFrom;
		this.tableTo = tableTo;
		this.fieldFrom = fieldFrom;
		this.fieldTo = fieldTo;
		this.joinType = joinType;
		this.joinExpression = joinExpression;
	}
	
	@Override
	public boolean equals( Object obj ) {
		boolean result = obj instanceof TableRelation;
		if ( result ) {
			TableRelation o = ( TableRelation )obj;
			result = equal( o.joinType, this.joinType ) 
					&& equal( o.tableFrom, this.tableFrom )
					&& equal( o.tableTo, this.tableTo );
			if ( result ) {
				result = ( ( equal( o.fieldFrom, this.fieldFrom 
						) && equal( o.fieldTo, this.fieldTo 
							) ) || ( this.joinExpression != null && equal( o.joinExpression, this.joinExpression
								) ) );
			}
		}
		return result;
		
	}
	
	private boolean equal( Object a, Object b ) {
		if ( ( a == null 
						&& b == null ) || ( a != null 
								&& a.equals( b ) ) ) {
			return true;
		}
		return false;
	}
	
}
