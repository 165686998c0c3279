/*
 * A log4j appender that turns each event into an SQL insert through its EvoSqlHandler and hands it
 * to an EvoLoggerProvider to run. The credentials come in through the constructor and are used
 * only when setProvider opens the provider's connection, so they are fixed before any provider is
 * set.
 */
package com.renratra.utils.error.log4j;

import com.renratra.utils.error.provider.EvoLoggerProvider;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class EvoDBAppender extends AppenderSkeleton {

	private EvoSqlHandler sqlHandler = null;

	private EvoLoggerProvider provider = null;

	private String user = null;

	private String pass = null;

	private String url = null;

	public EvoDBAppender(String user, String pass, String url) {

		this.user = user;

		this.pass = pass;

		this.url = url;
	}

	@Override
	protected void append(LoggingEvent event) {
		try {
			// Events are dropped silently until both collaborators are set and the provider
			// reports a working connection. Any error is printed, so logging does not throw into
			// the caller.
			if (sqlHandler != null && provider != null) {
				if (provider.isReady()) {
					provider.saveLog(sqlHandler.getSqlQuery(event));
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public void close() {
		if (provider != null) {
			provider.close();
		}
	}

	/**
	 * No layout is needed, because the SQL handler reads its fields from the event itself.
	 */
	public boolean requiresLayout() {
		return false;
	}

	public EvoSqlHandler getSqlHandler() {
		return sqlHandler;
	}

	public void setSqlHandler(EvoSqlHandler sqlHandler) {
		// Null is ignored, so a handler, once set, cannot be cleared.
		if (sqlHandler != null) {
			this.sqlHandler = sqlHandler;
		}
	}

	public void setProvider(EvoLoggerProvider provider) {
		try {
			if (provider != null) {
				this.provider = provider;
				this.provider.initConnection(user, pass, url);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public EvoLoggerProvider getProvider() {
		return provider;
	}

}
