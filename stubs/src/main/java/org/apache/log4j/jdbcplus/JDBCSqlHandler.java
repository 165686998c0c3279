package org.apache.log4j.jdbcplus;

import org.apache.log4j.spi.LoggingEvent;

/**
 * Stand-in for the interface of this name in the "JDBCAppender plus" log4j appender (jdbcappender
 * 2.1), which Maven Central does not serve. That appender loads the handler named by its sqlhandler
 * option and runs, as it stands, the SQL text that the handler gives for each event.
 */
public interface JDBCSqlHandler {

	public String getStatement(LoggingEvent event) throws Exception;
}
