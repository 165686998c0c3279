package com.renratra.sms;

import static org.junit.Assert.assertEquals;

import com.renratra.sms.protocol.ProtocolInterface;
import com.renratra.stubs.sms.OptimusSmsGateway;
import com.renratra.utils.Singleton;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class SMSSendDaemonTest {

	@Test
	public void sendsTheUrgentMessagesThroughTheGatewayAndMarksThemSent() throws Exception {
		OptimusSmsGateway gateway = new OptimusSmsGateway("evo:segredo:100").start(8095);
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres"); Statement st = c.createStatement()) {
			// The daemon's own tables, then the rest of the schema
			st.execute("DROP TABLE IF EXISTS sms, evo_telemetry_version");
			Singleton.setInstance("DEFAULT_DATABASE_TYPE", DBParameters.TYPE[DBParameters.DB_IN_USE]);
			SMSSendDaemon daemon = new SMSSendDaemon(true, "localhost", "5432", "evotest", "postgres", "postgres");
			SMSDataProvider.getInstance().createSMSDaemonTables();
			st.execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			st.execute("DELETE FROM sms; DELETE FROM sms_sender_service");
			st.execute("INSERT INTO sms_sender_service (description, protocol, username, password, dest_number_prefix, active, \"order\") VALUES "
					+ "('Optimus', 'com.renratra.sms.protocol.OptimusSMSProProtocol', 'evo', 'segredo', '91', true, 1), "
					+ "('Desligado', 'com.renratra.sms.protocol.OptimusSMSProProtocol', 'evo', 'segredo', '', false, 0)");
			// 11 urgent messages and 40 of the lowest priority, all due today at any time
			st.execute("INSERT INTO sms (data_proposta, data_limite, numero, mensagem, hora_recomendada, hora_limite, priority_id) "
					+ "SELECT CURRENT_DATE, CURRENT_DATE, 910000000 + n, 'Mensagem ' || n, 0, 1439, CASE WHEN n <= 11 THEN 1 ELSE 3 END "
					+ "FROM generate_series(1, 51) n");
			Thread pass = new Thread(() -> {
				try {
					daemon.processRequests(false);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			pass.start();
			// a pass ends in its one-minute sleep
			while (pass.getStackTrace().length < 2 || !pass.getStackTrace()[0].getMethodName().equals("sleep")
					|| !pass.getStackTrace()[1].getMethodName().equals("processRequests")) {
				Thread.sleep(100);
			}
			pass.interrupt();
			pass.join();
			ResultSet sent = st.executeQuery("SELECT count(*), min(priority_id), max(priority_id), min(s.description), count(envio) "
					+ "FROM sms LEFT JOIN sms_sender_service s ON s.id = sender_id WHERE enviado = 'y'");
			sent.next();
			assertEquals(10, sent.getInt(1));
			assertEquals(1, sent.getInt(3));
			assertEquals("Optimus", sent.getString(4));
			assertEquals(10, sent.getInt(5));
			assertEquals(10, gateway.getSent().size());
			ProtocolInterface refused = SMSDataProvider.getInstance().getActiveProtocols().get(0);
			refused.getSenderService().set("password", "errada");
			assertEquals(-1, refused.getAvailable());
		} finally {
			gateway.stop();
		}
	}
}
