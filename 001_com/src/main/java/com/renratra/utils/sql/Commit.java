/*
 * Represents the fixed COMMIT statement, shared through the COMMIT constant. It runs only through
 * a provider's executer, because the plain execute() always throws.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;

/**
 * Commit creates the SQL phrase COMMIT.
 */

public class Commit implements SQLQuery
{
	public static final Commit COMMIT = new Commit();
	@Override
	public void execute() throws Exception {
			throw new Exception("Can't commit a transaction on the default connection.");		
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
		provider.getExecuter().executeQuery(this);
	}
	
	public String toString()
	{
		return "COMMIT";
	}

	/**
	 * The text is the same for every backend, so the backend is ignored.
	 */
	@Override
	public void setBackend(Backend backend) {
		
	}

}
