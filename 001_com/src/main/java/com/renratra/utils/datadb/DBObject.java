package com.renratra.utils.datadb;

import java.util.HashMap;
import java.util.Map;

/**
 * A record kept in one or more tables. Operation 0 is load and 1 is save.
 */
public interface DBObject
{
	public void delete() throws Exception;

	/**
	 * The values as stored, keyed by field name.
	 */
	public HashMap< String, Object > getDBData();

	public String[] getFields( int operation );

	public Integer getID();

	public String getIDField();

	/**
	 * The values keyed by property name.
	 */
	public HashMap< String, Object > getPlainData();

	public String[] getProperties();

	public String[] getSubFields( String tableName, int operation );

	public String getSubIDField( String tableName );

	public String[] getSubTablesNames( int operation );

	public String getTableName();

	public void load( Integer id ) throws Exception;

	public boolean save() throws Exception;

	public void setDBData( Map< String, Object > data );

	public void setID( Integer id );

	public void setPlainData( Map< String, Object > data );

	/**
	 * The first table is the main one.
	 */
	public DBDataTable[] getTables( int operation );
}
