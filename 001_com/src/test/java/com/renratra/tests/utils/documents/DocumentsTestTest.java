/*
 * Types keys into each text field of the DocumentsTest frame, captures what save prints to
 * System.out, and checks that each field's Document filtered the keys and yielded a value of its
 * own Java type. Typing, saving, clearing and disposing run on the event thread, and the
 * assertions run afterwards on the test thread. clear must leave every field empty.
 */
package com.renratra.tests.utils.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DocumentsTestTest {

	@Test
	public void savePrintsEachFieldWithTheTypeOfItsDocument() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<JTextField> fields = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			DocumentsTest frame = new DocumentsTest();
			for (Component c : frame.getContentPane().getComponents()) {
				if (c instanceof JTextField) fields.add((JTextField) c);
			}
			// Key strings pair with fields in content-pane order; each holds characters the
			// field's document should reject or limit.
			String[] keys = {"12a345", "123456789x", "1.234", "98765"};
			for (int i = 0; i < keys.length; i++) {
				// replaceSelection one character at a time goes through the document's insert path
				// as real typing does, so its filtering applies.
				for (char key : keys[i].toCharArray()) fields.get(i).replaceSelection(String.valueOf(key));
			}
			// System.out is swapped only around save and restored in finally, so later output is
			// not lost even if save throws.
			PrintStream console = System.out;
			System.setOut(new PrintStream(out, true));
			try {
				frame.save();
			} finally {
				System.setOut(console);
			}
			frame.clear();
			frame.dispose();
		});
		String printed = out.toString();
		// The letter in "12a345" was dropped, the trailing x of "123456789x" was dropped and the
		// rest parsed as an Integer, and "1.234" came out as the Double 1.23.
		assertTrue(printed, printed.contains("MaxMinNumberAsString => 12345 ( class java.lang.String )"));
		assertTrue(printed, printed.contains("IntegerDoc => 123456789 ( class java.lang.Integer )"));
		assertTrue(printed, printed.contains("DoubleDocument => 1.23 ( class java.lang.Double )"));
		assertTrue(printed, printed.contains("TextAsText => 98765 ( class java.lang.String )"));
		for (JTextField field : fields) assertEquals("", field.getText());
	}
}
