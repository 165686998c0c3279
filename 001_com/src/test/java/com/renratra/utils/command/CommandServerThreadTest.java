/*
 * Starts CommandServer.main on port 17070 in a daemon thread and talks to it line by line over
 * sockets. An allowed command is echoed back prefixed with COMMAND:, a wrong argument count or an
 * unknown command gets an ERROR line, and the server then closes that connection. The second
 * socket shows the server still takes connections after closing one.
 */
package com.renratra.utils.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.Test;

public class CommandServerThreadTest {

	@Test
	public void answersTheAllowedCommandsAndClosesOnAnInvalidOne() throws Exception {
		Thread server = new Thread(() -> {
			try {
				CommandServer.main(new String[] {"17070"});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Daemon, so the JVM can exit while main is still serving.
		server.setDaemon(true);
		server.start();
		Socket socket = null;
		// Retries every 50 ms until the server thread is listening; nothing bounds the wait.
		while (socket == null) {
			try {
				socket = new Socket("localhost", 17070);
			} catch (ConnectException e) {
				Thread.sleep(50);
			}
		}
		try (Socket s = socket; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()))) {
			PrintStream out = new PrintStream(s.getOutputStream(), true);
			out.println("ls -l /tmp");
			assertEquals("COMMAND:  ls -l /tmp", in.readLine());
			out.println("ls -l -a /tmp");
			// An extra argument counts as a wrong argument count.
			assertEquals("ERROR INVALID_ARGC", in.readLine());
			// null from readLine means the server closed the stream.
			assertNull(in.readLine());
		}
		try (Socket s = new Socket("localhost", 17070); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()))) {
			new PrintStream(s.getOutputStream(), true).println("rm -rf /tmp");
			assertEquals("ERROR INVALID_COMMAND", in.readLine());
			assertNull(in.readLine());
		}
	}
}
