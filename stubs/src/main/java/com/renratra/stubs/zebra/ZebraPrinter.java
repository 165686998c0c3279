package com.renratra.stubs.zebra;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a Zebra label printer taking ZPL on TCP, in code page 850. Each format from ^XA to
 * ^XZ is a label: its fields (^FOx,y^FDtext^FS) and copies (^PQn) are kept and shown on standard
 * output.
 * Start: java com.renratra.stubs.zebra.ZebraPrinter [port], port 4999 by default.
 */
public class ZebraPrinter {
	private static final Pattern FORMAT = Pattern.compile("\\^XA(.*?)\\^XZ", Pattern.DOTALL);
	private static final Pattern FIELD = Pattern.compile("\\^FO(\\d+),(\\d+)\\^FD(.*?)\\^FS", Pattern.DOTALL);
	private static final Pattern COPIES = Pattern.compile("\\^PQ(\\d+)");

	/**
	 * A printed label: its fields, each as "x,y text", and its number of copies.
	 */
	public static class Label {
		public final List<String> fields = new ArrayList<>();
		public int copies = 1;
	}

	private final List<Label> labels = new ArrayList<>();
	private ServerSocket server;

	public ZebraPrinter start(int port) throws IOException {
		server = new ServerSocket(port);
		Thread accept = new Thread(() -> {
			while(!server.isClosed()) {
				try(Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
					// readAllBytes waits until the client closes, so nothing is printed before
					// then, while a real printer prints each format as it arrives.
					print(new String(in.readAllBytes(), Charset.forName("IBM850")));
				} catch(IOException e) {
					// the connection ended
				}
			}
		}, "ZebraPrinter");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public void stop() throws IOException {
		server.close();
	}

	public synchronized List<Label> getLabels() {
		return new ArrayList<>(labels);
	}

	private synchronized void print(String zpl) {
		Matcher format = FORMAT.matcher(zpl);
		while(format.find()) {
			Label label = new Label();
			// Only ^FO..^FD..^FS fields are read; barcodes and other ZPL commands a real printer
			// draws are ignored.
			Matcher field = FIELD.matcher(format.group(1));
			while(field.find()) {
				label.fields.add(field.group(1) + "," + field.group(2) + " " + field.group(3));
			}
			Matcher copies = COPIES.matcher(format.group(1));
			if(copies.find()) {
				label.copies = Integer.parseInt(copies.group(1));
			}
			labels.add(label);
			System.out.println("Etiqueta, " + label.copies + " cópia(s): " + String.join(" | ", label.fields));
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4999;
		new ZebraPrinter().start(port);
		System.out.println("Impressora Zebra (substituta) na porta " + port);
		Thread.currentThread().join();
	}
}
