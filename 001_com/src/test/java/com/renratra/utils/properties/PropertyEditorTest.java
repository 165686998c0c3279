/*
 * Drives PropertyEditor through Swing. It writes a two-entry properties file to a temporary folder
 * and opens it with the file button and the chooser that SwingSearch finds. It then edits one
 * value, fills the empty row with a new entry, and names one more key without a value. Finally it
 * saves once in the default format and once after choosing the second format, and reads both files
 * back with Properties. All work on the editor runs on the event thread.
 */
package com.renratra.utils.properties;

import static org.junit.Assert.assertEquals;

import com.renratra.SwingSearch;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PropertyEditorTest {

	@Test(timeout = 60000)
	public void opensAFileEditsAValueAddsOneAndSavesAsPlainAndAsXml() throws Exception {
		File dir = Files.createTempDirectory("props").toFile();
		File file = new File(dir, "app.properties");
		Files.write(file.toPath(), "server=localhost\nport=5432\n".getBytes());
		PropertyEditor editor = new PropertyEditor();
		// invokeLater keeps this thread free, because the click opens the chooser that the test
		// then has to find and answer.
		SwingUtilities.invokeLater(() -> editor.fileButton.doClick());
		JFileChooser chooser = SwingSearch.chooser();
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		SwingUtilities.invokeAndWait(() -> {
			// The two loaded entries plus one empty row for a new entry. Filling that row makes
			// another row appear, row 3, which gets the "timeout" key.
			assertEquals(3, editor.table.getRowCount());
			// The order of the loaded entries is not fixed, so the row holding "port" is looked
			// up.
			int port = "port".equals(editor.model.getRowAt(0).getProperty()) ? 0 : 1;
			editor.table.editCellAt(port, 1);
			((JTextField) editor.table.getEditorComponent()).setText("5433");
			editor.table.getCellEditor().stopCellEditing();
			editor.table.setValueAt("user", 2, 0);
			editor.table.setValueAt("postgres", 2, 1);
			editor.table.editCellAt(3, 0);
			((JTextField) editor.table.getEditorComponent()).setText("timeout");
			editor.okButton.doClick();
			// The first click saves app.properties; index 1 of the format combo makes the second
			// click save app.xml.
			editor.formatCombo.setSelectedIndex(1);
			editor.okButton.doClick();
		});
		for (String name : new String[]{"app.properties", "app.xml"}) {
			Properties saved = new Properties();
			try (InputStream in = new FileInputStream(new File(dir, name))) {
				if (name.endsWith(".xml")) saved.loadFromXML(in); else saved.load(in);
			}
			assertEquals(name, "5433", saved.getProperty("port"));
			assertEquals(name, "postgres", saved.getProperty("user"));
			// The key typed with no value is saved with an empty value, giving four entries in
			// both files.
			assertEquals(name, "", saved.getProperty("timeout"));
			assertEquals(name, 4, saved.size());
		}
		editor.dispose();
	}
}
