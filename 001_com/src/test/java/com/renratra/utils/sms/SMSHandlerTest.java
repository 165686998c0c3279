package com.renratra.utils.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.stubs.modem.GsmModem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

public class SMSHandlerTest {
	private static final String PORT = "4101";
	private GsmModem modem;

	@After
	public void stopModem() throws Exception {
		if (modem != null) modem.stop();
	}

	@Test
	public void nokiaSendsAndKeepsTheModemsLastAnswer() throws Exception {
		modem = new GsmModem(null).start(Integer.parseInt(PORT));
		NokiaSMSHandler nokia = new NokiaSMSHandler("localhost", PORT, "");
		assertEquals(0, nokia.send(912345678, "Consulta amanhã"));
		assertTrue(nokia.getErrorMessage(), nokia.getErrorMessage().contains("+CMGS: 1"));
		nokia.send(1234, "Consulta amanhã");
		assertTrue(nokia.getErrorMessage(), nokia.getErrorMessage().contains("+CMS ERROR: 1"));
		assertEquals("Consulta amanhã", modem.getMessages().get(0)[1]);
	}

	@Test
	public void nokiaN81SendsAndReadsTheModemsError() throws Exception {
		modem = new GsmModem(null).start(Integer.parseInt(PORT));
		NokiaN81SMSHandler n81 = new NokiaN81SMSHandler("localhost", PORT, "");
		assertEquals(0, n81.initialize());
		assertEquals(0, n81.send(912345678, "Consulta amanhã"));
		assertEquals(-1, n81.send(1234, "Consulta amanhã"));
		assertEquals("+CMS ERROR: 1", n81.getErrorMessage());
		assertEquals(1, modem.getMessages().size());
	}

	@Test
	public void siemensSendsOnlyOnceItsPinUnlockedTheSim() throws Exception {
		modem = new GsmModem("1234").start(Integer.parseInt(PORT));
		SiemensM20TSMSHandler wrongPin = new SiemensM20TSMSHandler("localhost", PORT, "9999");
		wrongPin.initialize();
		assertEquals(4, wrongPin.send(912345678, "Consulta amanhã"));
		assertTrue(modem.getMessages().isEmpty());
		SiemensM20TSMSHandler siemens = new SiemensM20TSMSHandler("localhost", PORT, "1234");
		assertEquals(0, siemens.initialize());
		assertEquals(0, siemens.send(912345678, "Consulta amanhã"));
		assertEquals(-1, siemens.send(1234, "Consulta amanhã"));
		assertEquals("+CMS ERROR: 1", siemens.getErrorMessage());
		assertEquals("912345678", modem.getMessages().get(0)[0]);
	}

	@Test
	public void aReplyThatComesInTwoPartsIsReadWhole() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			Thread slowModem = new Thread(() -> {
				for (int call = 0; call < 2; call++) {
					try (Socket s = server.accept()) {
						new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
						s.getOutputStream().write("\r\nO".getBytes());
						Thread.sleep(500);
						s.getOutputStream().write("K\r\n".getBytes());
						s.getInputStream().read();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			slowModem.start();
			String port = String.valueOf(server.getLocalPort());
			assertEquals(0, new NokiaN81SMSHandler("localhost", port, "").execute("AT"));
			assertEquals(0, new SiemensM20TSMSHandler("localhost", port, "").execute("AT"));
		}
	}
}
