/*
 * Represents the statement that opens a transaction, with its text taken from a backend. It runs
 * only through a provider's executer, because the plain execute() always throws.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.sql.backend.Backend;
import com.renratra.utils.sql.backend.BackendProvider;

/**
 * Begin creates the backend's SQL phrase that starts a transaction.
 */
public class Begin implements SQLQuery
{
	public static final Begin BEGIN = new Begin();
	private Backend backend = null;
	public void execute() throws Exception {
		throw new Exception("Can't start a transaction on the default connection.");
	}

	@Override
	public void execute(ExecuterProvider provider) throws Exception {
		provider.getExecuter().executeQuery(this);
	}

	public Object[][] getObjects()
	{
		return null;
	}
	public Virtual2DArray getCursorObjects()
	{
		return null;
	}
	public String toString()
	{
		// If no backend has been set, the default backend is taken and kept, so later calls on the
		// shared BEGIN instance reuse it.
		if (backend == null) {
			setBackend(BackendProvider.getDefaultBackend());
		}
		return backend.getBegin();
	}
	
	@Override
	public void setBackend(Backend backend) {
		this.backend = backend;
		
	}

}
