/*
 * Represents the fixed ROLLBACK statement, shared through the ROLLBACK constant, and its text does
 * not depend on any backend.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

/**
 * Rollback creates the SQL phrase ROLLBACK.
 */

public class Rollback implements SQLQuery
{
	public static final Rollback ROLLBACK = new Rollback();

	/**
	 * Returns without running anything, and the provider variant below does the same.
	 */
	@Override
	public void execute() throws Exception {
	}

	public Object[][] getObjects()
	{
		return null;
	}
	public Virtual2DArray getCursorObjects()
	{
		return null;
	}
	@Override
	public void execute(ExecuterProvider provider) throws Exception {
	}

	public String toString()
	{
		return "ROLLBACK";
	}

	@Override
	public void setBackend(Backend backend) {
		
	}
}
