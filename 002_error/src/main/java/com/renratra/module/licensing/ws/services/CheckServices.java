/*
 * Probes the licence server with one request, giving true only for an HTTP 200 answer.
 */
package com.renratra.module.licensing.ws.services;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks on the licence server, whose address is the system property evo.licence.url, by default
 * http://localhost:8182/licencas, where the stand-in com.renratra.stubs.LicenceServerStub listens.
 */
public class CheckServices {

	/**
	 * True when the server answers its address with HTTP 200 within five seconds. A refusal (any
	 * other status) or no answer gives false.
	 */
	public static boolean isLicenseServerAlive() {
		try {
			// The property is read on every call, so a change takes effect at the next check.
			URL url = new URL(System.getProperty("evo.licence.url", "http://localhost:8182/licencas"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Both timeouts bound the check, so an unreachable server gives false instead of
			// blocking the caller.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				// getResponseCode sends the request and reads the status; any IOException, a
				// timeout included, is turned into false below.
				return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				// Disconnecting in finally releases the connection whether or not a status
				// arrived.
				connection.disconnect();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
