/*
 * Places three components by pixel bounds on a 300 by 300 null-layout panel and checks the grid
 * NullLayoutReader derives: every distinct component edge becomes a column or row limit, and each
 * component gets the cells between its own edges.
 */
package com.renratra.ui.layout.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renratra.ui.layout.ComponentConstraints;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.Test;

public class NullLayoutReaderTest {

	@Test
	public void derivesTheGridFromPixelBounds() {
		JPanel panel = new JPanel(null);
		panel.setSize(300, 300);
		JTextField field = new JTextField();
		field.setBounds(12, 12, 150, 30);
		JButton add = new JButton("Add");
		add.setBounds(174, 12, 100, 30);
		JScrollPane list = new JScrollPane(new JList<String>());
		list.setBounds(12, 45, 150, 150);
		panel.add(field);
		panel.add(add);
		panel.add(list);

		NullLayoutReader reader = new NullLayoutReader(panel);
		// column limits 0 12 162 174 274 300: the widest column fills
		assertArrayEquals(new double[] { 0.042, -3.0, 0.042, 0.331, 0.088 }, reader.getGridDefinition().getColumnsConstraints(), 0);
		// row limits 0 12 42 45 195 300: the text field's row is minimum
		assertArrayEquals(new double[] { 0.042, -2.0, 0.013, -3.0, 0.347 }, reader.getGridDefinition().getRowsConstraints(), 0);
		ComponentConstraints c = reader.getConstraintsMap().get(list);
		// The list spans x 12 to 162 and y 45 to 195, which are the cells between limits 1 and 2
		// in each direction, so it occupies row 3, column 1 only.
		assertEquals("3 1 3 1", c.getFirstRow() + " " + c.getFirstColumn() + " " + c.getLastRow() + " " + c.getLastColumn());
		c = reader.getConstraintsMap().get(add);
		// The button at x 174 to 274, y 12 to 42 falls in row 1, column 3.
		assertEquals("1 3 1 3", c.getFirstRow() + " " + c.getFirstColumn() + " " + c.getLastRow() + " " + c.getLastColumn());
	}
}
