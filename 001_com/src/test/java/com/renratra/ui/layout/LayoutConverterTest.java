/*
 * Builds a frame whose content pane places components by absolute bounds and holds a GridBag
 * panel, runs LayoutConverter on it, and checks the TableLayout source text it writes. The
 * converter writes under the base path into the frame's package folder, to a file named after the
 * binary class name with an _NL.txt suffix, so that folder is created in a temporary directory
 * first.
 */
package com.renratra.ui.layout;

import static org.junit.Assert.assertTrue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class LayoutConverterTest {

	static class Form extends JFrame {
		private static final long serialVersionUID = 1L;
		private final JTextField nameField = new JTextField();
		private final JPanel buttons = new JPanel(new GridBagLayout());
		private final JButton okButton = new JButton("OK");
		private final JButton cancelButton = new JButton("Cancelar");

		Form() {
			JPanel canvas = (JPanel) getContentPane();
			canvas.setLayout(null);
			canvas.setSize(200, 100);
			nameField.setBounds(10, 10, 180, 20);
			buttons.setBounds(10, 40, 180, 50);
			canvas.add(nameField);
			canvas.add(buttons);
			// OK takes the horizontal weight of 1.0 in column 0; Cancel has weight 0 in column 1;
			// both are anchored east, with 5-pixel insets.
			buttons.add(okButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			buttons.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		}
	}

	@Test
	public void writesTableLayoutSourceForTheCanvasAndItsPanels() throws Exception {
		File base = Files.createTempDirectory("layout").toFile();
		new File(base, "com/renratra/ui/layout").mkdirs();
		Form form = new Form();
		// The base path ends with a separator because the package folder is appended to it
		// directly.
		new LayoutConverter(base.getPath() + File.separator).convert(form, (JPanel) form.getContentPane());

		String code = new String(Files.readAllBytes(new File(base, "com/renratra/ui/layout/LayoutConverterTest$Form_NL.txt").toPath()));
		assertTrue(code, code.contains("getContentPane().setLayout( contentPaneLayout );"));
		// Both components start at x=10, so they share grid column 1; the odd indices 1 and 3 are
		// content rows, with gap rows in between.
		assertTrue(code, code.contains("getContentPane().add( nameField, new TableLayoutConstraints( 1, 1 ) );"));
		assertTrue(code, code.contains("getContentPane().add( buttons, new TableLayoutConstraints( 1, 3 ) );"));
		// the GridBag panel: weighted column fills, insets become the borders between cells
		assertTrue(code, code.contains("new double[]{ 5, TableLayout.FILL, 5, TableLayout.PREFERRED, 5, },"));
		// GridBag column 1 becomes TableLayout column 3, since a gap column sits between each pair
		// of cells.
		assertTrue(code, code.contains("buttons.add( cancelButton, new TableLayoutConstraints( 3, 1 ) );"));
	}
}
