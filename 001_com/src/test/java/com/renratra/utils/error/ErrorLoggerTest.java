/*
 * Checks that ErrorLogger passes a logged exception to every registered listener and prints it,
 * cause included, to standard output, and that convertThrowableToString cuts long stack lines into
 * pieces. The first test swaps System.out for an in-memory buffer and registers a listener. It
 * restores both in the finally block, so later tests neither write into the buffer nor feed the
 * listener.
 */
package com.renratra.utils.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.junit.Test;

public class ErrorLoggerTest {

	@Test
	public void exceptionReachesListenerAndStdoutWithItsCause () throws Exception {
		final List<String> heard = new ArrayList<String>();
		ErrorLoggerListener listener = new ErrorLoggerListener() {
			@Override
			public void logged (String message, String stackTrace, Throwable throwable, Level level) {
				// Packs level, message and whether the stack trace mentions this test method into
				// one string, so a single assertion shows that all three reached the listener.
				heard.add(level + " " + message + " " + stackTrace.contains("exceptionReachesListener"));
			}
		};
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ErrorLogger.addErrorLoggerListener(listener);
			ErrorLogger.logException(new Exception("falha", new IllegalStateException("causa")));
			// LoggerThread polls the queue every 500 ms
			for (int i = 0; i < 50 && !buffer.toString().contains("causa"); i++) {
				Thread.sleep(100);
			}
		}
		finally {
			System.setOut(out);
			ErrorLogger.removeErrorLoggerListener(listener);
		}
		assertEquals(Arrays.asList("SEVERE falha true"), heard);
		String printed = buffer.toString();
		assertTrue(printed, printed.contains("[SEVERE] java.lang.Exception: falha\n\tat ")
				&& printed.contains("[SEVERE] java.lang.IllegalStateException: causa"));
	}

	@Test
	public void longStackLinesAreSplitWithoutEmptyPieces () {
		Throwable t = new Throwable();
		t.setStackTrace(new StackTraceElement[] {new StackTraceElement("a.B", "c", "D.java", 1)});
		// The frame prints as "a.B.c(D.java:1)", 15 characters. With a limit of 5 it splits into
		// "a.B.c", "(D.ja" and "va:1)", each followed by the separator. Because 15 is an exact
		// multiple of 5, no empty trailing piece appears.
		assertEquals("a.B.c|(D.ja|va:1)|", ErrorLogger.convertThrowableToString(t, "|", 5));
	}
}
