/*
 * Builds an action tree, with a plain action, a submenu holding a two-action group and a toggle,
 * and checks the popup EvoPopupFactory makes from it. Each kind maps to its own item: JMenuItem
 * for the plain action, JMenu with radio items for the group, JCheckBoxMenuItem for the toggle.
 * Clicks on the items are expected to run or update the actions behind them.
 */
package com.renratra.swing.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.swing.action.EvoAction;
import com.renratra.swing.action.EvoActionGroup;
import com.renratra.swing.action.EvoToggleAction;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

import org.junit.Test;

public class EvoPopupFactoryTest {

	@Test
	public void buildsItemsRadioGroupsAndToggles() {
		List<String> run = new ArrayList<String>();
		EvoAction root = new EvoAction("Menu");
		EvoAction open = new EvoAction("Abrir", "Abre", null, null, e -> run.add("abrir"));
		EvoAction view = new EvoAction("Ver");
		// The assertions show that index 1, "Grande", starts selected.
		EvoActionGroup sizes = view.addActionsAsGroup(1, new EvoAction("Pequeno"), new EvoAction("Grande"));
		EvoToggleAction bar = new EvoToggleAction("Barra", true);
		root.addAction(open);
		root.addAction(view);
		root.addAction(bar);

		JPopupMenu popup = EvoPopupFactory.getInstance().getMenuFromAction(root);
		assertEquals(3, popup.getComponentCount());

		((JMenuItem) popup.getComponent(0)).doClick();
		assertEquals("[abrir]", run.toString());

		JMenu menu = (JMenu) popup.getComponent(1);
		// A separator comes first inside the submenu, so the radio items start at index 1.
		assertTrue(menu.getMenuComponent(0) instanceof JSeparator);
		JRadioButtonMenuItem small = (JRadioButtonMenuItem) menu.getMenuComponent(1);
		JRadioButtonMenuItem large = (JRadioButtonMenuItem) menu.getMenuComponent(2);
		assertTrue(large.isSelected());
		small.doClick();
		assertTrue(small.isSelected());
		assertFalse(large.isSelected());
		// Clicking a radio item updates the group's selected index.
		assertEquals(0, sizes.getSelectedIndex());

		JCheckBoxMenuItem toggle = (JCheckBoxMenuItem) popup.getComponent(2);
		assertTrue(toggle.isSelected());
		// The toggle starts on, from the true at construction, and one click turns the action off.
		toggle.doClick();
		assertFalse(bar.isSelected());
	}
}
