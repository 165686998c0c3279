/*
 * Contract for turning one log4j event into an SQL query, configured by a map of values keyed by
 * logger property.
 */
package com.renratra.utils.error.log4j;

import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.sql.SQLQuery;

import java.util.Map;

import org.apache.log4j.spi.LoggingEvent;

/**
 * Builds the statement that stores one log4j event, from the logger's properties.
 */
public interface EvoSqlHandler {

	public void setProperty(Map<LoggerProperties, String> props);

	public String getProperty(LoggerProperties key);

	/**
	 * May throw, so callers must handle a failure to build the statement.
	 */
	public SQLQuery getSqlQuery(LoggingEvent event) throws Exception;
}
