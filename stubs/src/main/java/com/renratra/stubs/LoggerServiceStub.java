package com.renratra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the remote logging web service that WSLogger sends its entries to: SOAP over HTTP at
 * /logger, behind HTTP basic authentication (any user and password get in). It records the entry
 * that each request carries (the properties of its LoggerBean, by name), prints it and answers
 * with a logResponse. Start: java com.renratra.stubs.LoggerServiceStub [port], port 8181 by default.
 */
public class LoggerServiceStub {

	/**
	 * The entries received, oldest first.
	 */
	public static final List<Map<String, String>> ENTRIES = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private static final byte[] RESPONSE = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soapenv:Body><lg:logResponse xmlns:lg=\"http://pt.renratra.services.wsdl/Logger\">true</lg:logResponse>"
			+ "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/logger", LoggerServiceStub::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			if (auth == null || !auth.startsWith("Basic ")) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"\"");
				exchange.sendResponseHeaders(401, -1);
				return;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			NodeList properties = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagName("void");
			Map<String, String> entry = new LinkedHashMap<String, String>();
			for (int i = 0; i < properties.getLength(); i++) {
				Element property = (Element) properties.item(i);
				entry.put(property.getAttribute("property"), property.getTextContent().trim());
			}
			ENTRIES.add(entry);
			System.out.println("Registo recebido: " + entry);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, RESPONSE.length);
			exchange.getResponseBody().write(RESPONSE);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8181;
		start(port);
		System.out.println("Serviço de registo (substituto) na porta " + port);
	}
}
