/*
 * Sends messages and exceptions, levelled with java.util.logging levels, through a private log4j
 * logger whose added appender writes each event to a database. The constructor reads URL, user and
 * password from the property map, loads a JDBC driver for the URL, and builds an EvoSqlHandlerImpl
 * and an EvoLoggerProviderImpl. It wires both into an EvoDBAppender, which opens the connection as
 * soon as it receives the provider. log and logException cap the message size, then writeLog picks
 * the log4j method; close releases the appender and the provider.
 */
package com.renratra.utils.error.log4j;

import com.renratra.utils.db.DriverProvider;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.Logger;
import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.error.provider.EvoLoggerProvider;
import com.renratra.utils.error.provider.EvoLoggerProviderImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public class DBLogger implements Logger {

	
	
	/**
	 * Named after this class, so any code asking log4j for the same name gets this same logger,
	 * with the appender attached.
	 */
	private final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(DBLogger.class);

	private Level level = Level.ALL;

	private EvoSqlHandler sqlHandler = null;

	private EvoLoggerProvider provider = null;

	private EvoDBAppender appender = null;

	private final String url;

	private final String user;

	private final String pass;
	

	
	/**
	 * Throws a RuntimeException when URL or user is missing, though the password may be null. The
	 * driver is loaded before buildAppender, which opens the connection, and a failure there is
	 * only printed.
	 */
	public DBLogger(Map<LoggerProperties,String> properties) {
		url = properties.get(LoggerProperties.URL);
		user = properties.get(LoggerProperties.USERNAME);
		pass = properties.get(LoggerProperties.PASSWORD);	
		if (url==null||user==null){
			throw new RuntimeException("Url and User cannot be null");
		}
		loadDriver();
		ErrorLogger.checkMandatoryProperties(properties);
		sqlHandler = new EvoSqlHandlerImpl(properties);
		provider = new EvoLoggerProviderImpl();
		// Level ALL on the logger itself lets every event reach the appender, whatever level would
		// otherwise be inherited.
		logger.setLevel(org.apache.log4j.Level.ALL);
		buildAppender();
		logger.addAppender(appender);
		
	}

	
	
	/**
	 * If construction or provider setup throws, the error is printed and appender may stay null.
	 */
	private void buildAppender() {
		try {
			appender = new EvoDBAppender(user, pass, url);
			appender.setSqlHandler(sqlHandler);
			appender.setProvider(provider);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}

	}

	/**
	 * loads the driver for the URL or writes the error message
	 */
	private void loadDriver() {
		try {
			DriverProvider.loadDriverForURL(url);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}

	}

	
	
	/**
	 * Maps java.util.logging levels onto log4j: CONFIG goes to debug, WARNING to warn and SEVERE
	 * to error. Every other level goes to info, and only INFO, CONFIG, WARNING and SEVERE keep the
	 * throwable.
	 */
	private void writeLog(String msg, Level level, Throwable throwable) {
		if (level.equals(Level.CONFIG)) {
			logger.debug(msg, throwable);
		}else if (level.equals(Level.INFO)) {
			logger.info(msg, throwable);
		} else if (level.equals(Level.SEVERE)) {
			logger.error(msg, throwable);
		} else if (level.equals(Level.WARNING)) {
			logger.warn(msg, throwable);
		} else {
			logger.info(msg);
		}
	}

	@Override
	public void log(String str, Level level) {
		// Messages over 10,000,000 characters are cut to their first 9,000,000 plus a note. For
		// example, a 12,000,000-character message keeps 9,000,000 characters and ends with "
		// Message too big (12000000), truncated.". Errors from writeLog are printed rather than
		// thrown.
		if (str.length() > 10000000) {
			str = str.substring(0, 9000000) + " Message too big (" + str.length() + "), truncated.";
		}
		try {
			writeLog(str, level, null);
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}

	}

	@Override
	public void logException(Throwable ex, Level level) {
		// The stored text is the message plus each stack frame's toString, appended with no
		// separator, under the same 10,000,000-character cap as log. The throwable is also passed
		// on, so the SQL handler can store its full printed trace.
		StackTraceElement[] ste = ex.getStackTrace();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ste.length; i++) {
			sb.append(ste[i].toString());
		}
		String str = "Exception Message: " + ex.getMessage() + "\nStack Trace: " + sb.toString();
		if (str.length() > 10000000) {
			str = str.substring(0, 9000000) + " Message too big (" + str.length() + "), truncated.";
		}
		try {
			writeLog(str, level, ex);
		} catch (Exception e) {
			// Both the logging error and the original exception are printed, so the original is
			// not lost when the write fails.
			e.printStackTrace(System.out);
			ex.printStackTrace(System.out);
		}

	}

	
	public Level getLevel() {
		return level;
	}

	
	public EvoSqlHandler getSqlHandler() {
		return sqlHandler;
	}

	
	public void setSqlHandler(EvoSqlHandler sqlHandler) {
		this.sqlHandler = sqlHandler;
	}

	
	public EvoDBAppender getAppender() {
		return appender;
	}

	
	public void setAppender(EvoDBAppender appender) {
		this.appender = appender;
	}

	
	public String getUrl() {
		return url;
	}

	
	public String getUser() {
		return user;
	}

	
	public String getPass() {
		return pass;
	}

	
	/**
	 * Closes the appender first, then the provider; appender is null when buildAppender failed.
	 */
	public void close() {
		if (appender != null) {
			appender.close();
		}
		if (provider != null) {
			provider.close();
		}
	}

	/**
	 * Demonstration run: logs a NumberFormatException at SEVERE and a short message at INFO, using
	 * a sample connection map.
	 */
	public static void main(String[] args) {
		HashMap<LoggerProperties, String> prop = new HashMap<LoggerProperties, String>();
		prop.put(LoggerProperties.SOFTWARE_NAME, "Evo Logger Test");
		prop.put(LoggerProperties.SOFTWARE_VERSION, "0.3");
		prop.put(LoggerProperties.PROJECT, "evoJDBCAppender");
		prop.put(LoggerProperties.PASSWORD, "<password>");
		prop.put(LoggerProperties.USERNAME, "postgres");
		prop.put(LoggerProperties.URL, "jdbc:postgresql://db.example:5436/evo_logging");
		
		
		DBLogger dbl = new DBLogger(prop);
		try {
			Integer.parseInt("s");
		} catch (Exception e) {
			dbl.logException(e, Level.SEVERE);
		}
		dbl.log("sdsd", Level.INFO);
		
	}

}
