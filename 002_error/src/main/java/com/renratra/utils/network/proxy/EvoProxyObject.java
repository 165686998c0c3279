/*
 * Reads the proxy settings afresh on each getProxy call into an immutable host and port pair.
 */
package com.renratra.utils.network.proxy;

/**
 * The HTTP proxy that outgoing connections go through, taken from the standard system properties
 * http.proxyHost and http.proxyPort (port 80 when not given).
 */
public class EvoProxyObject {

	private final String host;

	private final int port;

	private EvoProxyObject(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * @return null when no proxy is set
	 */
	public static EvoProxyObject getProxy() {
		String host = System.getProperty("http.proxyHost");
		// An empty host counts as no proxy, just like an unset one.
		if (host == null || host.isEmpty()) {
			return null;
		}
		// A port property that is not a number makes parseInt throw NumberFormatException out of
		// this call.
		return new EvoProxyObject(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
