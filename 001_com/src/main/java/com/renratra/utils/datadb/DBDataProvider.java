package com.renratra.utils.datadb;

/**
 * Reads and writes DBObjects in the database.
 */
public interface DBDataProvider
{
	public void delete( DBObject object ) throws Exception;

	public void load( DBObject object ) throws Exception;

	public boolean save( DBObject object ) throws Exception;
}
