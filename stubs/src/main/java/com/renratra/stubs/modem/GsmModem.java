package com.renratra.stubs.modem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a GSM phone or modem behind a serial-to-TCP bridge, as the Nokia, Nokia N81 and
 * Siemens M20T handlers of utils.sms reach it. It answers AT, ATE0/ATE1, AT+CMGF=0/1, AT+CPIN=pin
 * and AT+CMGS="number" (prompt "> ", then the text up to Ctrl-Z, or Esc to cancel), with OK, ERROR
 * or "+CMS ERROR: n": 302 when not in text mode, 311 while the SIM waits for its PIN, 1 for a
 * number that is not nine digits. Commands may end with CR or LF; the text is read as UTF-8. The
 * modem's state (echo, text mode, SIM unlocked) outlives the connections, as a real modem's does,
 * and every message sent is kept.
 * Start: java com.renratra.stubs.modem.GsmModem [port [pin]], by default port 4001 and a SIM
 * without PIN.
 */
public class GsmModem {
	private static final char CTRL_Z = 26;
	private static final char ESC = 27;

	private final String pin;
	private final List<String[]> messages = new ArrayList<>();
	private boolean echo = true;
	private boolean textMode = false;
	private boolean unlocked;
	private int reference = 0;
	private ServerSocket server;

	public GsmModem(String pin) {
		this.pin = pin;
		unlocked = pin == null;
	}

	public GsmModem start(int port) throws IOException {
		server = new ServerSocket(port);
		Thread accept = new Thread(() -> {
			while(!server.isClosed()) {
				try(Socket socket = server.accept()) {
					serve(socket.getInputStream(), socket.getOutputStream());
				} catch(IOException e) {
					// the connection ended
				}
			}
		}, "GsmModem");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public void stop() throws IOException {
		server.close();
	}

	/**
	 * The messages sent so far, each as number and text.
	 */
	public synchronized List<String[]> getMessages() {
		return new ArrayList<>(messages);
	}

	private void serve(InputStream in, OutputStream out) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		String number = null;
		int previous = -1;
		for(int c; (c = in.read()) >= 0; previous = c) {
			if(number != null) {
				if(c == CTRL_Z || c == ESC) {
					write(out, c == ESC ? "\r\nOK\r\n" : send(number, line.toString(StandardCharsets.UTF_8).strip()));
					number = null;
					line.reset();
				} else if(c == '\r' || c == '\n') {
					if(!(c == '\n' && previous == '\r')) {
						line.write('\n');
						write(out, "\r\n> ");
					}
				} else {
					// Text typed after the prompt is not echoed here even with echo on, while a
					// real modem echoes it.
					line.write(c);
				}
			} else if(c == '\r' || c == '\n') {
				String command = line.toString(StandardCharsets.UTF_8).trim();
				line.reset();
				if(command.isEmpty()) {
					continue;
				}
				String echoed = echo ? command + "\r" : "";
				if(command.toUpperCase().startsWith("AT+CMGS=") && textMode && unlocked) {
					number = command.substring(8).replace("\"", "");
					write(out, echoed + "\r\n> ");
				} else {
					write(out, echoed + "\r\n" + command(command.toUpperCase()) + "\r\n");
				}
			} else {
				line.write(c);
			}
		}
	}

	private synchronized String command(String command) {
		String answer = "OK";
		if(command.equals("ATE0") || command.equals("ATE1") || command.equals("ATE")) {
			echo = !command.equals("ATE0");
		} else if(command.equals("AT+CMGF=0") || command.equals("AT+CMGF=1")) {
			textMode = command.endsWith("1");
		} else if(command.startsWith("AT+CPIN=")) {
			unlocked |= pin != null && pin.equals(command.substring(8).replace("\"", ""));
			answer = unlocked && pin != null ? "OK" : "ERROR";
		} else if(command.startsWith("AT+CMGS=")) {
			answer = "+CMS ERROR: " + (textMode ? 311 : 302);
		} else if(!command.equals("AT")) {
			answer = "ERROR";
		}
		return answer;
	}

	private synchronized String send(String number, String text) {
		// Only nine plain digits pass, so a number with a leading + gets +CMS ERROR: 1 here,
		// though a real modem sends to it.
		if(!number.matches("\\d{9}")) {
			return "\r\n+CMS ERROR: 1\r\n";
		}
		messages.add(new String[]{number, text});
		System.out.println("SMS para " + number + ": " + text);
		return "\r\n+CMGS: " + (++reference) + "\r\n\r\nOK\r\n";
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4001;
		new GsmModem(args.length > 1 ? args[1] : null).start(port);
		System.out.println("Modem GSM (substituto) na porta " + port);
		Thread.currentThread().join();
	}
}
