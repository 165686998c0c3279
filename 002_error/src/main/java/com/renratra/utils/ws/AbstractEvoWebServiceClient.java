/*
 * Sends an XML source as a SOAP request and writes the reply body into a result, through one
 * Spring-WS template per client. The constructor wires the sender once, with proxy and
 * credentials. A subclass then sets both URLs, the source and the result, and calls
 * sendAndReceive, which reads them at that moment. The message text is only kept for getMessage
 * and is never sent.
 */
package com.renratra.utils.ws;

import com.renratra.utils.network.proxy.EvoProxyObject;
import com.renratra.utils.ws.senders.EvoCommonsHttpMessageSender;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.springframework.ws.client.core.WebServiceTemplate;

/**
 * Client of a SOAP web service on Spring-WS. The source is sent as the body of a SOAP message to
 * the server URL followed by the service URL, and the body of the answer is written to the result.
 * The connection goes through the proxy, when there is one, and answers the server's HTTP
 * authentication with the user and password.
 */
public abstract class AbstractEvoWebServiceClient {

	/**
	 * Created with the instance and never replaced, so every call of this client goes through the
	 * sender set in the constructor.
	 */
	private final WebServiceTemplate template = new WebServiceTemplate();

	private String serverUrl;

	private String serviceUrl;

	private String message;

	private Source source;

	private Result result;

	/**
	 * @param realm the credentials are given only to authHost:authPort for this realm
	 */
	protected AbstractEvoWebServiceClient(EvoCommonsHttpMessageSender sender, EvoProxyObject proxy, String authHost,
			Integer authPort, String realm, String user, String pass) throws Exception {
		if (proxy != null) {
			sender.getHttpClient().getHostConfiguration().setProxy(proxy.getHost(), proxy.getPort());
		}
		sender.setCredentials(new UsernamePasswordCredentials(user, pass));
		sender.setAuthScope(new AuthScope(authHost, authPort, realm));
		// Runs after both setters, since it is the step that hands the credentials and their scope
		// to the client; it may throw, hence the constructor's throws clause.
		sender.afterPropertiesSet();
		template.setMessageSender(sender);
	}

	protected void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	protected void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	protected void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The text of the message body that is being sent, null before one is built.
	 */
	public String getMessage() {
		return message;
	}

	protected void setSource(Source source) {
		this.source = source;
	}

	protected void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Transport failures and SOAP faults are thrown as Spring-WS exceptions.
	 */
	protected void sendAndReceive() {
		template.sendSourceAndReceiveToResult(serverUrl + serviceUrl, source, result);
	}
}
