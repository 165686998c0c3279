/*
 * Checks the two radio button panels built from ID objects: clicks and fill calls set the saved
 * ID, a Nenhum option saves null, and listeners hear about changes. Both panels report a click
 * through a list selection event whose first index carries the clicked object's ID, and the Nenhum
 * option reports -2 there.
 */
package com.renratra.utils.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.Test;

public class RadioButtonPanelTest {

	/**
	 * Each object pairs an ID with its label; the tests click by label and check by ID.
	 */
	private static final IDObject[] DATA = { new MappableObject(10, "Um"), new MappableObject(20, "Dois"),
			new MappableObject(30, "Três") };

	@Test
	public void clicksAndFillsReachTheirListeners() {
		RadioButtonPanel panel = new RadioButtonPanel(DATA);
		List<Integer> clicked = new ArrayList<Integer>();
		List<Integer> selected = new ArrayList<Integer>();
		panel.addListSelectionListener(e -> clicked.add(e.getFirstIndex()));
		panel.addSelectionChangedListener(selected::add);
		button(panel, "Dois").doClick();
		// A second click on the option already selected reports nothing new, as the single 20 in
		// the lists below shows.
		button(panel, "Dois").doClick();
		assertEquals(Integer.valueOf(20), panel.save());
		panel.fill(30);
		assertEquals(Integer.valueOf(30), panel.save());
		button(panel, "Nenhum").doClick();
		assertNull(panel.save());
		// fill reaches only the selection-changed listener, clicks reach the list selection
		// listener, and the Nenhum click gives -2 there and nothing to the selection-changed
		// listener.
		assertEquals(Arrays.asList(20, -2), clicked);
		assertEquals(Arrays.asList(20, 30), selected);
		panel.fill(10);
		// clear goes back to the Nenhum option even after a fill.
		panel.clear();
		assertEquals(true, button(panel, "Nenhum").isSelected());
	}

	@Test
	public void fixedPanelReportsClicksByID() {
		RadioButtonFixedPanel panel = new RadioButtonFixedPanel(DATA);
		List<Integer> clicked = new ArrayList<Integer>();
		panel.addListSelectionListener(e -> clicked.add(e.getFirstIndex()));
		button(panel, "Dois").doClick();
		panel.fill(30);
		assertEquals(30, panel.save());
		button(panel, "Nenhum").doClick();
		assertNull(panel.save());
		assertEquals(Arrays.asList(20, -2), clicked);
	}

	/**
	 * Depth-first search by label; null when no radio button in the tree has that text.
	 */
	private static JRadioButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JRadioButton && text.equals(((JRadioButton) c).getText())) return (JRadioButton) c;
			if (c instanceof Container) {
				JRadioButton b = button((Container) c, text);
				if (b != null) return b;
			}
		}
		return null;
	}
}
