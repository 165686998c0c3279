/*
 * Wraps a serialized entry in the namespaced log element sent to the logging service.
 */
package com.renratra.utils.error.ws;

/**
 * The requests of the remote logging service, whose namespace is that of its WSDL.
 */
public class LoggerWsConstants {

	private static final String NAMESPACE = "http://pt.renratra.services.wsdl/Logger";

	/**
	 * The body of the request that stores one entry: a log element holding the entry's XML.
	 */
	public static String buildMessage(String loggerBeanXml) {
		// The XML is inserted as given, without escaping, so it must already be well-formed.
		return "<lg:log xmlns:lg=\"" + NAMESPACE + "\">" + loggerBeanXml + "</lg:log>";
	}
}
