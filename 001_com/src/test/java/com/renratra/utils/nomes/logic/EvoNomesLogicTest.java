/*
 * Runs EvoNomesLogic against the PostgreSQL database evotest. The test initialises the database,
 * loads the schema resource and clears the row for one first name. It then checks that validating
 * a full name records the sex and counts of its first name, that lookups see through hyphenated
 * names and accents, and that a contradicting validation is refused when its confirmation dialog
 * is cancelled. A background thread watches for that dialog and cancels it while the test thread
 * waits inside the validation call.
 */
package com.renratra.utils.nomes.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvoNomesLogicTest {

	/**
	 * Joins the sex, male count and female count of "marta" into one string, such as "f01" for
	 * female with one female count, or returns null when the row is missing.
	 */
	private static String counts(Statement st) throws Exception {
		ResultSet row = st.executeQuery("SELECT sexo, contagem_m, contagem_f FROM nomes WHERE nome = 'marta'");
		return row.next() ? row.getString(1) + row.getInt(2) + row.getInt(3) : null;
	}

	@Test
	public void recordsTheSexOfAFirstNameAndAsksWhenAnotherContradictsIt() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres"); Statement st = c.createStatement()) {
			st.execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			// Deleting the row first makes the counts start from zero, so reruns against the same
			// database expect the same numbers.
			st.execute("DELETE FROM nomes WHERE nome = 'marta'");
			EvoNomesLogic logic = EvoNomesLogic.getInstance();
			assertTrue(logic.validateGender("Marta Sousa", (Object) "Feminino"));
			assertEquals("f01", counts(st));
			assertEquals("f", logic.getSexoByFullName("Marta-Rita Lopes"));
			assertEquals("f", logic.getSexoByFullName("Márta Lopes"));
			assertTrue(logic.validateGender("Sr. Marta", "m"));

			Thread cancel = new Thread(() -> {
				try {
					for (;;) {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								// Takes the first component of the dialog's content pane to be its
								// JOptionPane; setting CANCEL_OPTION closes the dialog as a user's
								// cancel would.
								JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
								// Swing components are changed only on the event dispatch thread,
								// so the value is set there.
								SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.CANCEL_OPTION));
								return;
							}
						}
						Thread.sleep(50);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			cancel.start();
			assertFalse(logic.validateGender("Marta Sousa", "m"));
			// Joining makes sure the watcher has finished before the counts are read again.
			cancel.join();
			// Still "f01": the refused male validation left the recorded sex and counts unchanged.
			assertEquals("f01", counts(st));
		}
	}
}
