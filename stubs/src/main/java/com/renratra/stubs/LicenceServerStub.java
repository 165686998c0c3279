package com.renratra.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the licence server: it refuses every request with HTTP 403, so CheckServices never
 * finds it alive. Start: java com.renratra.stubs.LicenceServerStub [port], port 8182 by default.
 */
public class LicenceServerStub {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8182;
		start(port);
		System.out.println("Servidor de licenças (substituto, recusa tudo) na porta " + port);
	}
}
