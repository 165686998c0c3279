/*
 * Fetches the database version through a background thread. getVersion starts a thread whose run
 * passes this object to UpdaterLogic as the Retriever, waits one second, then returns whatever
 * version holds at that moment.
 */
package com.renratra.utils.error.utils;

import com.renratra.module.updater.UpdaterLogic;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Retriever;
import com.renratra.utils.error.ErrorLogger;

public class GetDatabaseVersion implements Retriever, Runnable {

	private Double version;

	@Override
	public void setResults(Virtual2DArray results) {

		// Only the first cell of the first row is read, as a Number. With no rows, version keeps
		// its earlier value, which is null at first.
		if (results.rowCount() > 0) {
			Number n = (Number) results.get(0, 0);
			version = (n == null ? null : n.doubleValue());
		}

	}

	@Override
	public void setException(DBException ex) {
		ErrorLogger.logException(ex);
	}

	@Override
	public void run() {
		try {
			UpdaterLogic.getInstance().getVersion(this);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	public Double getVersion() {

		try {

			Thread t = new Thread(this);
			t.start();
			Thread.sleep(1000);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return version;
	}

}
