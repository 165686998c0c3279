/*
 * Runs the list editor dialog against an in-memory provider backed by an ordered map, deletes a
 * selected row, saves a new entry, then checks the store and the ID the dialog reports. The dialog
 * is shown from its own thread because setVisible blocks while it is open, and the clicks run on
 * the event thread. The find and button helpers walk the component tree to reach controls the test
 * has no references to.
 */
package com.renratra.utils.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ListEditorDialogTest {
	/**
	 * Insertion order is kept so the toString check below is stable.
	 */
	private final Map<Integer, String> store = new LinkedHashMap<Integer, String>();
	/**
	 * IDs 1 and 2 are preloaded, so the first new entry gets 3.
	 */
	private int nextID = 3;

	@Test(timeout = 30000)
	public void deletesTheSelectedRowThenSavesANewOneAndGivesItsID() throws Exception {
		store.put(1, "Azul");
		store.put(2, "Verde");
		final ListEditorDialog dialog = new ListEditorDialog(null, "Cor", new ListEditorProvider() {
			public IDObject[] loadObjects() {
				return store.entrySet().stream().map(e -> new MappableObject(e.getKey(), e.getValue())).toArray(IDObject[]::new);
			}
			public Integer saveObject(Integer id, String text) {
				// A null ID means a new entry: the counter hands out 3 and moves on to 4; an
				// existing ID is overwritten in place.
				Integer newID = id == null ? nextID++ : id;
				store.put(newID, text);
				return newID;
			}
			public void deleteObject(Integer id) {
				store.remove(id);
			}
		});
		Thread show = new Thread(() -> dialog.setVisible(true));
		show.start();
		while (!dialog.isShowing()) Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {
			((JTable) find(dialog, c -> c instanceof JTable)).setRowSelectionInterval(1, 1);
			button(dialog, "Apagar").doClick();
			button(dialog, "Novo").doClick();
			((JTextField) find(dialog, c -> c instanceof JTextField && c.isShowing())).setText(" Vermelho ");
			button(dialog, "Guardar").doClick();
		});
		show.join(5000);
		assertEquals("{1=Azul, 3=Vermelho}", store.toString());
		// getID gives the ID the provider returned, and getIsNew is true because the last save was
		// of a new entry.
		assertEquals(Integer.valueOf(3), dialog.getID());
		assertTrue(dialog.getIsNew());
	}

	private static AbstractButton button(Component c, String text) {
		return (AbstractButton) find(c, b -> b instanceof AbstractButton && ((AbstractButton) b).getText().equals(text));
	}

	/**
	 * Depth-first, testing a component before its children; null when nothing in the subtree
	 * matches.
	 */
	private static Component find(Component c, Predicate<Component> wanted) {
		if (wanted.test(c)) return c;
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) {
			Component found = find(child, wanted);
			if (found != null) return found;
		}
		return null;
	}
}
