/*
 * A Logger that sends log messages and exceptions to a web service through a background sender.
 * The constructor checks and copies the properties, then starts a WSLoggerSenderThread. sendLog
 * queues a WSLoggerJobBean on that thread unless the throwable is, or wraps, a
 * NoRouteToHostException or WebServiceIOException. The sender's executers read the copied
 * properties back through getProperty when they build each report.
 */
package com.renratra.utils.error.ws;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.Logger;
import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.error.ProjectsEnum;

import java.net.NoRouteToHostException;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;

import org.springframework.ws.client.WebServiceIOException;

public class WSLogger implements Logger {

	/**
	 * Filled once in the constructor from the caller's map and only read afterwards, through
	 * getProperty.
	 */
	private final Map<LoggerProperties, String> properties = new EnumMap<LoggerProperties, String>(LoggerProperties.class);

	private final WSLoggerSenderThread worker;

	/**
	 * When true, each decision to queue or skip is printed to standard out. The sender thread and
	 * executer read this field directly, so it controls their output too.
	 */
	protected boolean debug = false;

	public WSLogger(final Map<LoggerProperties, String> props) throws Exception {

		ErrorLogger.checkMandatoryProperties(props);

		properties.putAll(props);

		this.worker = new WSLoggerSenderThread(this);

		worker.start();
	}

	public void sendLog(final String msg, final Level level, final Throwable throwable) {

		// A throwable whose own type, or any cause in its chain, is one of these two network
		// exceptions is dropped. A null throwable passes both checks and is queued.
		if (!isNoRouteToHostException(throwable) && !isWebServiceIOException(throwable)) {

			worker.addJob(new WSLoggerJobBean(msg, level, throwable));

			if (debug) {
				System.out.println(this.getClass() + "-> job added " + throwable);
			}

		} else {
			if (debug) {
				System.out.println(this.getClass() + "-> ignoring " + throwable);
			}
		}

	}

	/**
	 * Returns the property value, or an empty string if it is not set.
	 */
	public String getProperty(final LoggerProperties key) {

		String s = properties.get(key);

		if (s == null) {
			s = "";
		}

		return s;
	}

	@Override
	public void log(String str, Level level) {
		sendLog(str, level, null);
	}

	@Override
	public void logException(Throwable ex, Level level) {
		// getLocalizedMessage can return null, and the job then carries a null message next to the
		// throwable.
		sendLog(ex.getLocalizedMessage(), level, ex);
	}

	@Override
	public void close() {
		System.out.println("WSLogger close(). - todo?");

	}

	/**
	 * Checks t itself, then follows getCause until it reaches null. For example, an IOException
	 * wrapping a WebServiceIOException gives true, and a null t gives false.
	 */
	private boolean isWebServiceIOException(Throwable t) {
		boolean result = false;
		if (t != null) {
			if (!(t instanceof WebServiceIOException)) {
				Throwable cause = t.getCause();
				while (cause != null) {
					if (cause instanceof WebServiceIOException) {
						result = true;
						break;

					}
					cause = cause.getCause();
				}
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Same chain walk for NoRouteToHostException. Because instanceof on null is false, a null t
	 * falls through the null check and returns false.
	 */
	private boolean isNoRouteToHostException(Throwable t) {
		boolean result = false;
		if (t instanceof NoRouteToHostException) {
			result = true;
		} else {
			if (t != null) {

				Throwable cause = t.getCause();
				while (cause != null) {
					if (cause instanceof NoRouteToHostException) {
						result = true;
						break;

					}
					cause = cause.getCause();
				}
			}
		}

		return result;
	}

	/**
	 * Manual check: registers a WSLogger with ErrorLogger and logs one exception and one message.
	 * It then sleeps five seconds so the daemon sender thread can work through its queue before
	 * the JVM exits.
	 */
	public static void main(String[] args) {

		Map<LoggerProperties, String> map = new EnumMap<LoggerProperties, String>(LoggerProperties.class);

		map.put(LoggerProperties.PROJECT_NAME, ProjectsEnum.CNO.toString());

		map.put(LoggerProperties.PROJECT_VERSION, "1");

		map.put(LoggerProperties.PROJECT, ProjectsEnum.CNO.toString());

		map.put(LoggerProperties.SOFTWARE_VERSION, "TESTE");

		map.put(LoggerProperties.SOFTWARE_NAME, "CNO");

		try {
			WSLogger ws = new WSLogger(map);

			ErrorLogger.initializeLogger(ws, true, false);

			ErrorLogger.logException(new Exception("teste log ex"));

			ErrorLogger.log("teste log");
			System.out.println("**********************");
			Thread.sleep(5000);

		} catch (Exception e) {
			System.out.println("EX!!!");
			e.printStackTrace(System.out);
		}
		System.out.println("exit!");
	}

}
