/*
 * Checks that MenuButton builds its popup in the order items are added, with the separator taking
 * a slot. enableItems switches items by position. An item can come from a label and a listener, or
 * from an existing JButton whose text and listener carry over to the menu item.
 */
package com.renratra.swing.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.junit.Test;

public class MenuButtonTest {

	@Test
	public void addsItemsAndSeparatorsAndEnablesItemsInOrder() {
		List<String> run = new ArrayList<String>();
		MenuButton button = MenuButton.createButton("Estado", "Muda o estado", "com/renratra/utils/actions/icons/16x16/edit.png");
		JButton approve = new JButton("Aprovar");
		approve.addActionListener(e -> run.add("aprovar"));
		button.addMenuItem("Executar", e -> run.add("executar"));
		button.addSeparator();
		button.addMenuItem(approve);

		JPopupMenu popup = button.getPopupMenu();
		assertEquals(3, popup.getComponentCount());
		assertTrue(popup.getComponent(1) instanceof JSeparator);
		JMenuItem execute = (JMenuItem) popup.getComponent(0);
		JMenuItem approval = (JMenuItem) popup.getComponent(2);
		assertEquals("Aprovar", approval.getText());

		// The two flags cover the two items and skip the separator: Executar stays enabled and
		// Aprovar is disabled.
		button.enableItems(true, false);
		assertTrue(execute.isEnabled());
		assertFalse(approval.isEnabled());

		execute.doClick();
		// Re-enabled first, because clicking a disabled item fires no listener.
		approval.setEnabled(true);
		approval.doClick();
		assertEquals("[executar, aprovar]", run.toString());
	}
}
