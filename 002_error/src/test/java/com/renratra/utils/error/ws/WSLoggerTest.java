/*
 * Tests of the web service logger against local stubs on fixed ports: 8181 for the logging
 * service, 8182 or 8183 for the licence server, and a GreenMail SMTP server. The first test logs
 * while no service runs, waits for the error mail, then starts the service and waits for the
 * entry. The others run the two mains.
 */
package com.renratra.utils.error.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.renratra.stubs.LicenceServerStub;
import com.renratra.stubs.LoggerServiceStub;
import com.renratra.utils.error.LoggerProperties;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class WSLoggerTest {

	private final String id = " " + System.nanoTime();

	/**
	 * Scans the stub's shared entry list under its monitor, matching the log exactly, at most 100
	 * times 200 ms apart.
	 */
	private static Map<String, String> waitForEntry(String log) throws Exception {
		for (int i = 0; i < 100; i++) {
			synchronized (LoggerServiceStub.ENTRIES) {
				for (Map<String, String> entry : LoggerServiceStub.ENTRIES) {
					if (log.equals(entry.get("log"))) {
						return entry;
					}
				}
			}
			Thread.sleep(200);
		}
		fail("the logging service got no entry " + log);
		return null;
	}

	@Test
	public void aFailedSendIsMailedAndRetriedUntilTheServiceTakesIt() throws Exception {
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
		mail.start();
		// Points the mail.smtp.port system property at GreenMail's test SMTP port.
		System.setProperty("mail.smtp.port", "3025");
		// a licence server that is alive
		HttpServer licence = HttpServer.create(new InetSocketAddress(8183), 0);
		licence.createContext("/", exchange -> {
			// A length of -1 sends a 200 with no body, for any path.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		licence.start();
		System.setProperty("evo.licence.url", "http://localhost:8183/");
		HttpServer service = null;
		try {
			Map<LoggerProperties, String> props = new EnumMap<LoggerProperties, String>(LoggerProperties.class);
			props.put(LoggerProperties.PROJECT_NAME, "teste");
			// Logged before the logging service is started, so this first send cannot reach it.
			new WSLogger(props).logException(new Exception("falha" + id), Level.SEVERE);
			assertTrue(mail.waitForIncomingEmail(20000, 1));
			MimeMessage message = mail.getReceivedMessages()[0];
			assertEquals("ERROR LOGGER", message.getSubject());
			assertEquals("errorlogger@mail.example", message.getAllRecipients()[0].toString());
			assertTrue(GreenMailUtil.getBody(message).contains("falha" + id));
			// Started only after the mail has come, so the entry below must come from a later
			// retry.
			service = LoggerServiceStub.start(8181);
			Map<String, String> entry = waitForEntry("falha" + id);
			assertEquals("SEVERE", entry.get("level"));
			assertEquals("teste", entry.get("projectName"));
			assertTrue(entry.get("throwable").startsWith("java.lang.Exception: falha" + id));
		} finally {
			// Null when an assertion failed before the service started.
			if (service != null) {
				service.stop(0);
			}
			licence.stop(0);
			mail.stop();
		}
	}

	@Test
	public void mainSendsNothingWhileTheLicenceServerRefuses() throws Exception {
		// Removes the URL the first test set, since system properties last for the whole JVM.
		System.clearProperty("evo.licence.url");
		HttpServer service = LoggerServiceStub.start(8181);
		HttpServer licence = LicenceServerStub.start(8182);
		try {
			LoggerServiceStub.ENTRIES.clear();
			WSLogger.main(new String[0]);
			assertTrue(LoggerServiceStub.ENTRIES.isEmpty());
		} finally {
			service.stop(0);
			licence.stop(0);
		}
	}

	@Test
	public void jobExecuterMainLoadsItsSettings() {
		WSLoggerJobExecuter.main(new String[0]);
	}
}
