/*
 * Turns each log4j logging event into the text of one insert into the evo_log table, for a JDBC
 * appender to run. Each call gathers host, runtime, user and OS facts at that moment, adds the
 * event's message, level and stack trace, and reads software and project settings from a map
 * filled once at construction. Every call builds a fresh Insert, and nothing is cached between
 * events.
 */
package com.renratra.utils.error.log4j;

import com.renratra.utils.Singleton;
import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.jdbcplus.JDBCSqlHandler;
import org.apache.log4j.spi.LoggingEvent;

public class LoggerSqlHandler implements JDBCSqlHandler {

    /**
     * Filled only by the copying constructor; the no-argument constructor leaves it empty, so
     * every setting reads as missing.
     */
    private final Map<LoggerProperties, String> properties = new HashMap<>();

    public LoggerSqlHandler() {
    }

    public LoggerSqlHandler(Map<LoggerProperties, String> props) {
        properties.putAll(props);
    }

    /**
     * A missing key reads as an empty string rather than null, so software_name, software_version
     * and project are never null; project_name and project_version read the map directly and may
     * be null.
     */
    public String getProperty(LoggerProperties key) {
        String s = properties.get(key);
        if (s == null) {
            s = "";
        }
        return s;
    }

    private static Assignment assign(String field, Object value) {
        // a batch of one row, whose text holds the values: the appender runs the text as it stands
        return new Assignment(new Field(field), new Object[]{value});
    }

    @Override
    public String getStatement(LoggingEvent event) throws Exception {

        StringWriter sw = null;
        PrintWriter pw = null;
        // The stack trace is captured only when the event carries a throwable; otherwise sw stays
        // null and the throwable column gets an empty string.
        if (event.getThrowableInformation() != null
                && event.getThrowableInformation().getThrowable() != null) {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            event.getThrowableInformation().getThrowable().printStackTrace(pw);
        }

        String computer = "";
        try {
            computer = InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        // If the host name lookup failed, a second attempt uses the address's toString; if that
        // also fails, the column stays empty.
        if ("".equals(computer)) {
            try {
                computer = InetAddress.getLocalHost().toString();
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }
        }
        String javaVersion = System.getProperty("java.version");
        // Both casts throw ClassCastException if Singleton holds other types under these keys.
        Integer userID = (Integer) Singleton.getInstance("USER_ID");
        String userName = (String) Singleton.getInstance("USERNAME");
        String softwareName = getProperty(LoggerProperties.SOFTWARE_NAME);
        String softwareVersion = getProperty(LoggerProperties.SOFTWARE_VERSION);
        String project = getProperty(LoggerProperties.PROJECT);
        Long freeMemory = Runtime.getRuntime().freeMemory();
        Long totalMemory = Runtime.getRuntime().totalMemory();

        String osVersion = System.getProperty("os.name");
        // Version and patch level are appended only when present and not "unknown"; for example,
        // name "Linux" with version "5.4" and no patch level gives "Linux 5.4".
        if (osVersion != null && System.getProperty("os.version") != null
                && !"unknown".equals(System.getProperty("os.version"))) {
            osVersion += " " + System.getProperty("os.version");
            if (System.getProperty("sun.os.patch.level") != null
                    && !"unknown".equals(System.getProperty("sun.os.patch.level"))) {
                osVersion += " " + System.getProperty("sun.os.patch.level");
            }
        }
        // A 70-character value keeps only its first 64 characters.
        if (osVersion != null && osVersion.length() > 64) {
            osVersion = osVersion.substring(0, 64);
        }

        Insert insert = new Insert("evo_log", new Assignment[]{
            assign("computer", computer),
            assign("java_version", javaVersion),
            assign("user_id  ", userID),
            assign("username", userName),
            assign("software_name", softwareName),
            assign("software_version", softwareVersion),
            assign("log", event.getMessage()),
            assign("project", project),
            assign("total_memory", totalMemory),
            assign("free_memory", freeMemory),
            assign("os_version", osVersion),
            assign("level", event.getLevel().toString()),
            assign("project_name", properties.containsKey(LoggerProperties.PROJECT_NAME) ? properties.get(LoggerProperties.PROJECT_NAME) : null),
            assign("project_version", properties.containsKey(LoggerProperties.PROJECT_VERSION) ? properties.get(LoggerProperties.PROJECT_VERSION) : null),
            assign("throwable", sw != null ? sw.toString() : "")
        });
        // Only the first entry of the batch is returned as the statement.
        return insert.getBatch()[0];
    }


}
