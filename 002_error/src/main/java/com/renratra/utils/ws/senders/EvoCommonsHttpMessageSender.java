/*
 * Lets callers pass their own HTTP client to the sender, or null for a default one.
 */
package com.renratra.utils.ws.senders;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.springframework.ws.transport.http.CommonsHttpMessageSender;

/**
 * The commons-httpclient message sender of Spring-WS. Given no client, it makes its own on a
 * multi-threaded connection manager, as the sender without arguments does.
 */
public class EvoCommonsHttpMessageSender extends CommonsHttpMessageSender {

	public EvoCommonsHttpMessageSender(HttpClient client) {
		// The choice is made inside the super call, because that call must be the constructor's
		// first statement.
		super(client == null ? new HttpClient(new MultiThreadedHttpConnectionManager()) : client);
	}
}
