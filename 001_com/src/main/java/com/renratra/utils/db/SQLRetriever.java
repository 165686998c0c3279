/*
 * Hands one result from a runner thread to a waiting caller: setResults or setException sets
 * released and wakes waitForResults, which rechecks every 500 ms until then. getResults rethrows a
 * stored exception wrapped in a new DBException.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;

public class SQLRetriever implements Retriever {

	private Virtual2DArray array = null;
	private DBException exception = null;
	private boolean released = false;

	public synchronized void waitForResults() {
		if (released) {
			return;
		}
		try {
			// An interrupt ends the wait early; getResults then returns whatever has been set so
			// far.
			do {
				wait(500);
			} while (released == false);
		} catch (InterruptedException ie) {
		}
	}

	@Override
	public void setResults(Virtual2DArray results) {
		array = results;

		synchronized (this) {
			released = true;
			notifyAll();
		}
	}

	@Override
	public void setException(DBException ex) {
		exception = ex;
		synchronized (this) {
			released = true;
			notifyAll();
		}
	}

	public Virtual2DArray getResults() throws DBException {
		if (exception != null) {
			throw new DBException(exception);
		}
		return array;
	}
}
