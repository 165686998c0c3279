/*
 * Runs a script through BeanshellLogic with its output redirected to a temporary file; the
 * script's askForParamSet shows a dialog with a combo box that the test answers, and the printed
 * choice must reach the file.
 */
package com.renratra.beanshell;

import static org.junit.Assert.assertEquals;

import com.renratra.SwingSearch;
import com.renratra.application.initializer.DefaultDatabaseInitializer;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BeanshellLogicTest {

	@Test(timeout = 60000)
	public void runsAScriptWithTheProjectCommandsAndWritesItsOutputToTheLogFile() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			c.createStatement().execute("DELETE FROM scripts");
			// Sorted by nome, "primeiro" is index 0 and "segundo" index 1, the one picked below.
			c.createStatement().execute("INSERT INTO scripts (nome, script) VALUES ('primeiro', ''), ('segundo', '')");
		}
		File log = File.createTempFile("logbeanshell", ".txt");
		BeanshellLogic logic = new BeanshellLogic();
		logic.setRedirectOutputToFile(true);
		logic.setOutputFile(log.getPath());
		// Redirection may replace the standard streams, so both are kept here and restored in
		// finally.
		PrintStream out = System.out, err = System.err;
		// The script runs off the test thread, since it waits on the dialog that the test thread
		// must find and answer.
		Thread run = new Thread(() -> {
			try {
				logic.runScript("System.out.println( \"nome=\" + askForParamSet( \"teste\", 0, execSelect( \"select nome from scripts order by nome\" ) ) );");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		try {
			run.start();
			JComboBox<?> choice = SwingSearch.inWindow(JComboBox.class);
			SwingUtilities.invokeAndWait(() -> {
				choice.setSelectedIndex(1);
				SwingSearch.button(SwingUtilities.getWindowAncestor(choice), "OK").doClick();
			});
			run.join(10000);
			// Flushes whatever System.out is at this point, so the redirected text is in the file
			// before it is read.
			System.out.flush();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals("nome=segundo", new String(Files.readAllBytes(log.toPath())).trim());
	}
}
