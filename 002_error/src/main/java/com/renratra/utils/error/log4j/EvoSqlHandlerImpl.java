/*
 * Builds one insert into the evo_log table for each log4j event. It combines the event's message,
 * level and printed throwable with host, JVM, OS, memory, database-version and current-user
 * values. Settings come from a LoggerProperties map copied into an EnumMap at construction and
 * extendable later. Absent string properties become empty strings, while project name and version
 * fall back to ProjectTools when their keys are missing.
 */
package com.renratra.utils.error.log4j;

import com.renratra.project.ProjectTools;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.error.utils.GetDatabaseVersion;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.EnumMap;
import java.util.Map;

import org.apache.log4j.spi.LoggingEvent;

public class EvoSqlHandlerImpl implements EvoSqlHandler {

	/**
	 * Holds its own copy of the settings, so later changes to the caller's map do not reach it.
	 */
	private final Map<LoggerProperties, String> properties = new EnumMap<LoggerProperties, String>(LoggerProperties.class);
	
	private GetDatabaseVersion dbVersion = new GetDatabaseVersion();

	/**
	 * Constructor for EvoSqlHandler
	 * @param props
	 *            : Map<LoggerProperties, String>
	 */
	public EvoSqlHandlerImpl(Map<LoggerProperties, String> props) {
		properties.putAll(props);
	}

	/**
	 * Adds the given properties to the stored ones
	 * @param props
	 *            : Map<LoggerProperties, String>
	 */
	@Override
	public void setProperty(Map<LoggerProperties, String> props) {
		// Keys already present are overwritten by the new values; other keys stay.
		properties.putAll(props);
	}
	
	/**
	 * Get a string property for the key given, or an empty string if absent
	 * @param key
	 *            : LoggerProperties
	 */
	@Override
	public String getProperty(LoggerProperties key) {
		String s = properties.get(key);
		return s == null ? "" : s;
	}

		
	/**
	 *	Function to do a assignments in the query
	 * @param field
	 * @param value
	 * @return Assignment
	 */
	private static Assignment assign(String field, Object value) {
		return new Assignment(new Field(field), value);
	}
	
	@Override
	/**
	 * Function that prepare the query with the all the information
	 * @param event
	 * @return SQLQuery
	 */
	public SQLQuery getSqlQuery(LoggingEvent event) throws Exception{
		// Both writers stay null when the event has no throwable, and the throwable column then
		// gets an empty string.
		StringWriter sw = null;
		PrintWriter pw = null;
		if (event.getThrowableInformation() != null && event.getThrowableInformation().getThrowable() != null) {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			event.getThrowableInformation().getThrowable().printStackTrace(pw);
			pw.flush();
		}
		// The host name is tried first. If that throws, the value stays empty and the
		// InetAddress's own text form, name plus address, is tried instead; if both fail, the
		// column gets an empty string.
		String computer = "";
		try {
			computer = InetAddress.getLocalHost().getHostName();
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
		if ("".equals(computer)) {
			try {
				computer = InetAddress.getLocalHost().toString();
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
			}
		}

		String javaVersion = System.getProperty("java.version");
		// These values come from the shared Singleton store. A value of another type throws
		// ClassCastException, which leaves this method as its exception.
		Integer userID = (Integer)Singleton.getInstance("USER_ID");
		String userName = (String)Singleton.getInstance("USERNAME");
		String softwareName = getProperty(LoggerProperties.SOFTWARE_NAME);
		String softwareVersion = getProperty(LoggerProperties.SOFTWARE_VERSION);
		String project = getProperty(LoggerProperties.PROJECT);
		// Null when no version is known, and then stored as the text "<unversioned>".
		Double databaseVersion = dbVersion.getVersion();
		
		// Both are read in bytes at the moment the event is turned into SQL.
		Long freeMemory =  Runtime.getRuntime().freeMemory();
		Long totalMemory =  Runtime.getRuntime().totalMemory();
		
		String osVersion = System.getProperty("os.name");
		// The OS text grows only with parts that are set and not "unknown". For example, os.name
		// "Linux" and os.version "5.15.0" with no patch level give "Linux 5.15.0".
		if (osVersion != null&& System.getProperty("os.version")!= null 
				&&!"unknown".equals(System.getProperty("os.version"))){
			osVersion = osVersion + " " +System.getProperty("os.version");
			if (System.getProperty("sun.os.patch.level")!= null
					&&!"unknown".equals(System.getProperty("sun.os.patch.level"))){
				osVersion = osVersion + " " + System.getProperty("sun.os.patch.level");
			}
		}
				
		// Capped at 64 characters; longer values keep their first 64.
		if (osVersion!=null&& osVersion.length()>64)
			osVersion = osVersion.substring(0,64);
					
		// creates a new insert into evo_log
		Insert insert = new Insert("evo_log", new Assignment[]{
				assign("computer", computer),
				assign("java_version", javaVersion),
				assign("user_id  ", userID),
				assign("username", userName),
				assign("software_name", softwareName),
				assign("software_version", softwareVersion),
				assign("log", event.getMessage()),
				assign("project", project),
				assign("total_memory",totalMemory),
				assign("free_memory",freeMemory),
				assign("os_version",osVersion),
				assign("level",event.getLevel().toString()),
				assign("project_name",properties.containsKey(LoggerProperties.PROJECT_NAME)?properties.get(LoggerProperties.PROJECT_NAME):ProjectTools.getInstance().getProjectName()),
				assign("project_version",properties.containsKey(LoggerProperties.PROJECT_VERSION)?properties.get(LoggerProperties.PROJECT_VERSION):ProjectTools.getInstance().getVersion().toString()),
				assign("throwable", sw != null ? sw.toString() : ""),
				assign("database_version", databaseVersion==null?"<unversioned>":databaseVersion.toString())
		});
		// The insert is not run here; the appender passes it to the provider. Project name and
		// version take the map value whenever the key is present, even when that value is null.
		return insert;


	}

	

}
