/*
 * Contract of the database side of logging: open a connection with credentials and a URL, report
 * readiness, save queries and close.
 */
package com.renratra.utils.error.provider;

import com.renratra.utils.sql.SQLQuery;

/**
 * The database connection that stores the log statements.
 */
public interface EvoLoggerProvider {

	public void initConnection(String user, String pass, String url);

	/**
	 * @return false when the statement could not be handed to the database
	 */
	public boolean saveLog(SQLQuery query);

	public boolean isReady();

	public void close();
}
