package com.renratra.stubs.sms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the Optimus "SMS Pro" SOAP gateway (SOAP 1.2, document/literal, namespace
 * urn:optimus-sms-pro) that sms.optimus.WebServicesLocator calls. It knows the accounts given at
 * its start (user:password:credit), keeps every message it accepts and answers getClientStatus from
 * them. sendSMS answers 0 when accepted, 1 for a wrong login, 2 for a number that is not nine
 * digits, 3 when the credit is used up.
 * Start: java com.renratra.stubs.sms.OptimusSmsGateway [port [user:password:credit ...]], by
 * default port 8095 and the account sms:sms:100; the service is at /optimus/WebServices.asmx.
 */
public class OptimusSmsGateway {
	public static final String NAMESPACE = "urn:optimus-sms-pro";
	private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

	private final Map<String, String[]> accounts = new HashMap<>();
	private final List<String[]> sent = new ArrayList<>();
	private final LocalDate started = LocalDate.now();
	private HttpServer server;

	public OptimusSmsGateway(String... accounts) {
		for(String account : accounts) {
			String[] parts = account.split(":");
			this.accounts.put(parts[0], parts);
		}
	}

	public OptimusSmsGateway start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/optimus/WebServices.asmx", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The messages accepted so far, each as user, number and text.
	 */
	public synchronized List<String[]> getSent() {
		return new ArrayList<>(sent);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		int status = 200;
		try {
			Element body = (Element) first(DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
					.parse(exchange.getRequestBody()).getDocumentElement(), "Body");
			Element operation = (Element) first(body, null);
			Map<String, String> in = new HashMap<>();
			for(Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
				if(n instanceof Element) {
					in.put(n.getLocalName(), n.getTextContent());
				}
			}
			String name = operation.getLocalName();
			String result = "getClientStatus".equals(name) ? status(in.get("strUser"), in.get("strPassword"))
					: "sendSMS".equals(name) ? send(in.get("strUser"), in.get("strPassword"), in.get("strNumber"), in.get("strMessage"))
					: null;
			if(result == null) {
				throw new IllegalArgumentException("Operação desconhecida: " + name);
			}
			answer = "<" + name + "Response xmlns=\"" + NAMESPACE + "\">" + result + "</" + name + "Response>";
		} catch(Exception e) {
			status = 500;
			answer = "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"pt\">"
					+ e.getMessage() + "</soap:Text></soap:Reason></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12 + "\"><soap:Body>"
				+ answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static Node first(Node parent, String localName) {
		for(Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if(n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return n;
			}
		}
		throw new IllegalArgumentException("Falta o elemento " + localName);
	}

	private String[] login(String user, String password) {
		String[] account = accounts.get(user);
		return account != null && account[1].equals(password) ? account : null;
	}

	private int used(String user) {
		return (int) sent.stream().filter(s -> s[0].equals(user)).count();
	}

	private synchronized String send(String user, String password, String number, String text) {
		String[] account = login(user, password);
		int code = account == null ? 1 : number == null || !number.matches("\\d{9}") ? 2
				: used(user) >= Integer.parseInt(account[2]) ? 3 : 0;
		if(code == 0) {
			sent.add(new String[]{user, number, text});
			System.out.println("SMS de " + user + " para " + number + ": " + text);
		}
		return "<sendSMSResult>" + code + "</sendSMSResult>";
	}

	private synchronized String status(String user, String password) {
		String[] account = login(user, password);
		if(account == null) {
			return "<getClientStatusResult>1</getClientStatusResult>";
		}
		int credit = Integer.parseInt(account[2]);
		int used = used(user);
		String next = LocalDate.now().withDayOfMonth(1).plusMonths(1).toString();
		Object[][] out = {{"AccountNumber", user}, {"MSISDN", 0}, {"SubscriptionDate", started}, {"PlanName", "SMS Pro"},
				{"OnNet", true}, {"Period", true}, {"CurrentDate", LocalDate.now()}, {"UsedSms", used}, {"PlannedSms", credit},
				{"ContractedSms", credit}, {"FreeSms", 0}, {"RollOverSms", 0}, {"AvailableSms", credit - used},
				{"NextDate", next}, {"NextPlanned", credit}, {"NextContracted", credit}, {"NextFree", 0}, {"NextAvailable", credit}};
		StringBuilder xml = new StringBuilder("<getClientStatusResult>0</getClientStatusResult>");
		for(Object[] o : out) {
			String element = (o[1] instanceof String || o[1] instanceof LocalDate ? "str" : o[1] instanceof Boolean ? "bol" : "int") + o[0];
			xml.append('<').append(element).append('>').append(o[1]).append("</").append(element).append('>');
		}
		return xml.toString();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
		String[] accounts = args.length > 1 ? java.util.Arrays.copyOfRange(args, 1, args.length) : new String[]{"sms:sms:100"};
		new OptimusSmsGateway(accounts).start(port);
		System.out.println("Gateway SMS Pro (substituto) na porta " + port + ", /optimus/WebServices.asmx");
	}
}
