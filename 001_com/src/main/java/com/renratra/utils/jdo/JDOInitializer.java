/*
 * Builds a JDOProvider from connection settings, vendor ID, schema and debug strings.
 */
package com.renratra.utils.jdo;

public interface JDOInitializer {

	public JDOProvider initializeJDOProvider(
			String url, String user, String password, String vendorID, String schema, String debug) throws Exception;

}
