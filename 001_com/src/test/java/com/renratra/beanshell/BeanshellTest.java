/*
 * Drives the Beanshell editor end to end against evotest: Save writes the name, description and
 * script as a scripts row, and New clears the text. Load offers the saved names in a combo dialog
 * and fills the fields, Run executes the query script into Beanshell.results, and Open reads a
 * file chosen in a JFileChooser.
 */
package com.renratra.beanshell;

import static org.junit.Assert.assertEquals;

import com.renratra.SwingSearch;
import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.beanshell.jEdit.JEditTextArea;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BeanshellTest {
	private static final String SCRIPT = "showResults( execSelect( \"select nome, descricao from scripts where nome = 'soma'\" ) );";

	@Test(timeout = 60000)
	public void savesLoadsRunsAndOpensScripts() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			c.createStatement().execute("DELETE FROM scripts");
		}
		Beanshell bsh = new Beanshell();
		// The first JTextField in depth-first order is taken as the name field and the other one
		// as the description, so reordering the layout breaks these lookups.
		JTextField nome = SwingSearch.find(bsh, JTextField.class, f -> true);
		JTextField descricao = SwingSearch.find(bsh, JTextField.class, f -> f != nome);
		JEditTextArea text = SwingSearch.find(bsh, JEditTextArea.class, a -> true);
		SwingUtilities.invokeAndWait(() -> {
			nome.setText("soma");
			descricao.setText("Mostra este script");
			text.setText(SCRIPT);
			SwingSearch.button(bsh, "Save").doClick();
			SwingSearch.button(bsh, "New").doClick();
			assertEquals("", text.getText());
		});
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT descricao, script FROM scripts WHERE nome = 'soma'");
			rs.next();
			assertEquals("Mostra este script", rs.getString(1));
			assertEquals(SCRIPT, rs.getString(2));
		}
		// invokeLater, because Load opens a modal dialog; invokeAndWait would block the test
		// thread that must find and close it.
		SwingUtilities.invokeLater(() -> SwingSearch.button(bsh, "Load").doClick());
		JComboBox<?> choice = SwingSearch.inWindow(JComboBox.class);
		SwingUtilities.invokeAndWait(() -> {
			// Only one script is saved, so it is the one shown.
			assertEquals("soma", choice.getSelectedItem().toString());
			SwingSearch.button(SwingUtilities.getWindowAncestor(choice), "OK").doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Mostra este script", descricao.getText());
			SwingSearch.button(bsh, "Run").doClick();
		});
		// Read after the EDT task returns, so Run must fill results before its click returns; row
		// 0, column 0 is the nome of 'soma'.
		assertEquals("soma", Beanshell.results[0][0]);
		File file = File.createTempFile("script", ".bsh");
		Files.write(file.toPath(), "print(1);".getBytes());
		SwingUtilities.invokeLater(() -> SwingSearch.button(bsh, "Open").doClick());
		JFileChooser chooser = SwingSearch.chooser();
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		SwingUtilities.invokeAndWait(() -> {
			// Open names the script after the chosen file and shows its content.
			assertEquals(file.getName(), nome.getText());
			assertEquals("print(1);", text.getText());
		});
	}
}
