/*
 * Checks the two-option radio group: its first two components are the options, clicking one
 * unselects the other, save gives the selected code, and fill with a code or null sets or clears
 * the choice. Item listeners added to the group hear the clicks.
 */
package com.renratra.utils.ui.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.Test;

public class SexoRadioGroupTest {

	@Test
	public void aClickUnselectsTheOtherOptionAndIsReported() {
		SexoRadioGroup group = new SexoRadioGroup();
		List<ItemEvent> events = new ArrayList<ItemEvent>();
		group.addItemListener(events::add);
		((JRadioButton) group.getComponent(0)).doClick();
		((JRadioButton) group.getComponent(1)).doClick();
		assertEquals("f", group.save());
		assertArrayEquals(new Object[] { "f" }, group.getSelectedObjects());
		// Only two events arrive for the two clicks, and the second carries the button just
		// clicked as its item.
		assertEquals(2, events.size());
		assertEquals(group.getComponent(1), events.get(1).getItem());
		group.fill("m");
		assertEquals("m", group.save());
		group.fill(null);
		assertNull(group.save());
	}
}
