/*
 * Builds the logging service's host, port, base address and path from two system properties.
 */
package com.renratra.utils.error.ws;

/**
 * Where the remote logging service is: the host and port of the system properties evo.logger.host
 * and evo.logger.port, by default this machine and port 8181, where the stand-in
 * com.renratra.stubs.LoggerServiceStub listens. The service asks for HTTP authentication on the
 * same host and port.
 */
public class WsLoggerRegistry {

	/**
	 * Read once when the class loads, so later changes to the property have no effect.
	 */
	private static final String HOST = System.getProperty("evo.logger.host", "localhost");

	private static final String PORT = System.getProperty("evo.logger.port", "8181");

	public static String getAuthHostLink() {
		return HOST;
	}

	public static String getAuthPortLink() {
		return PORT;
	}

	public static String getServerLink() {
		// Base address without a path; the path from getServiceLink is appended to reach the
		// service.
		return "http://" + HOST + ":" + PORT;
	}

	public static String getServiceLink() {
		return "/logger";
	}
}
