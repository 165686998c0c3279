/*
 * Runs a listing query through the default database manager's shared executer and turns each
 * result row into a ColumnizedObject. Every cell passes through its field's adapter when the field
 * has one. A single lazily built instance is shared and guarded by LOCK, and getProvider returns
 * that same instance typed as MetaProvider.
 */
package com.renratra.statistics.provider;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.metadb.MetaProvider;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.utils.tables.ColumnizedObjectArray;

import java.text.DateFormat;
import java.util.LinkedList;
import java.util.List;

public class ListagensDataProvider extends MetaProvider {

	private static final Object LOCK = new Object();
	
	public static final DateFormat DF = DateFormat.getDateInstance( DateFormat.SHORT );
	
	private static ListagensDataProvider instance = null;
	
	private final Executer executer;
	
	public ListagensDataProvider() throws Exception {
		DBManager dbm = ( DBManager )Singleton.getInstance( "DEFAULT_DBMANAGER" );
		// The executer is fetched once, at construction, and reused for every query made through
		// the shared instance.
		this.executer = dbm.getSharedExecuter( this );
	}
	
	public static ListagensDataProvider getInstance() throws Exception {
		synchronized( LOCK ) {
			if ( instance == null )
				instance = new ListagensDataProvider();
		}
		return instance;
	}


	public List< ColumnizedObject > executeQuery( ListingQuery lq ) throws DBException {
		List< ColumnizedObject > result = new LinkedList<ColumnizedObject>();
		Virtual2DArray array = executer.executeQuery( lq.query );
		for( int r = 0; r < array.rowCount(); r++ ) {
			ColumnizedObject row = new ColumnizedObjectArray( getRowArray( lq.fields, array, r ), false );
			result.add( row );
		}
		return result;
	}
	
	private Object[] getRowArray( TableField[] fields, Virtual2DArray data, int row ) {
		Object[] result = new Object[ fields.length ];
		// Column c of the result is paired with fields[c], so the query must select its columns in
		// the order of lq.fields; a field with no adapter keeps the raw value.
		for( int c = 0; c < result.length; c++ ) {
			Object value = data.get( row, c );
			TableFieldAdapterInterface adapter = fields[ c ].getAdapter();
			if ( adapter != null ) {
				value = adapter.convert( value );
			}
			result[ c ] = value;
		}
		return result;
	}

	/**
	 * Returns the same instance as getInstance.
	 */
	public static MetaProvider getProvider() throws Exception {
		return getInstance();
	}

}
