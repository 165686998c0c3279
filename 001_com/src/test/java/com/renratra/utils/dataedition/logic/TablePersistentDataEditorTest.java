/*
 * Builds a TablePersistentDataEditor over the sample panel and a two-column EvoTable whose rows
 * come from a supplier. It attaches an editor manager from the default factory and checks that
 * picking a row fills the panel. It also checks that pressing the toolbar's edit button disables
 * the table and enables the panel's fields. The order of setup matters: reload fills the table,
 * the manager is created and set on the editor, and enable(true) switches it on before any row is
 * selected.
 */
package com.renratra.utils.dataedition.logic;

import static com.renratra.utils.dataedition.logic.DefaultEditorManagerFactoryTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.swing.table.EvoTable;
import com.renratra.utils.dataedition.example.PersistentSamplePanel;
import com.renratra.utils.dataedition.example.SamplePersistent;

import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class TablePersistentDataEditorTest {

	@Test
	public void rowPickedInTheTableIsShownAndTheTableLocksWhileEditing() {
		final SamplePersistent ana = new SamplePersistent();
		ana.set(SamplePersistent.NOME, "Ana");
		PersistentSamplePanel panel = new PersistentSamplePanel();
		EvoTable<SamplePersistent> table = new EvoTable<SamplePersistent>("Nome", "Numero");
		TablePersistentDataEditor<SamplePersistent> editor = new TablePersistentDataEditor<SamplePersistent>(panel, table, () -> List.of(new SamplePersistent(), ana));
		// reload pulls the supplier's two objects into the table, as the size check below
		// confirms.
		editor.reload();
		EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().createEditorManager(editor, new int[] { 0, 1, 3, 2, 4 }, "Teste");
		editor.setEditorManager(manager);
		Container toolbar = manager.getActionSet().getToolbarPanel();
		manager.enable(true);
		assertEquals(2, table.getValues().size());

		// Selecting the second row must show its name in the panel's first text field.
		table.setSelectedRow(table.getValues().get(1));
		assertEquals("Ana", find(panel, JTextField.class, null, 0).getText());
		AbstractButton editar = find(toolbar, AbstractButton.class, "Editar", 0);
		assertTrue(editar.isEnabled());

		editar.doClick();
		// The JTable is searched inside the EvoTable; it must be disabled for as long as editing
		// goes on.
		assertFalse(find(table, JTable.class, null, 0).isEnabled());
		assertTrue(find(panel, JTextField.class, null, 0).isEnabled());
	}
}
