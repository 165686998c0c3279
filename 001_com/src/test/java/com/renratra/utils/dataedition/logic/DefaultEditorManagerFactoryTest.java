/*
 * Builds editor managers with DefaultEditorManagerFactory and drives them only through their
 * toolbar buttons, found by label in the component tree. The first test takes a sample persistent
 * editor through new, save, edit, revert and remove, checking which buttons and fields are enabled
 * after each step. The second uses a stub editor that logs its calls to show that an interceptor's
 * preAction can veto an action, that a failed save keeps the manager editing, and the order in
 * which clear, postAction, save and an after-save listener run.
 */
package com.renratra.utils.dataedition.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.dataedition.example.PersistentSamplePanel;
import com.renratra.utils.dataedition.example.SamplePersistent;
import com.renratra.utils.dataedition.example.SampleSearcher;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

public class DefaultEditorManagerFactoryTest {

	/** The component of the given class and text (null: any), in tree order, skipping the first skip matches. */
	@SuppressWarnings("unchecked")
	static <C extends Component> C find(Container root, Class<C> type, String text, int skip) {
		List<Component> all = new ArrayList<Component>();
		collect(root, all);
		for (Component c : all) {
			// skip is counted down only on matches, so skip 1 returns the second match; the label
			// test casts to AbstractButton, so text must be null for other types such as
			// JTextField.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())) && skip-- == 0) {
				return (C) c;
			}
		}
		// Fails the test with the label that was not found.
		throw new AssertionError("não encontrado: " + text);
	}

	/**
	 * Pre-order collection, so a parent comes before its children and skip follows tree order.
	 */
	private static void collect(Container parent, List<Component> all) {
		for (Component c : parent.getComponents()) {
			all.add(c);
			if (c instanceof Container) {
				collect((Container) c, all);
			}
		}
	}

	@Test
	public void toolbarRunsTheEditorThroughNewSaveEditCancelAndDelete() {
		PersistentSamplePanel panel = new PersistentSamplePanel();
		// The int array picks the toolbar actions by id; in the second test 0 is new and 2 is
		// save, as its interceptor and listener ids show.
		EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().createEditorManager(
				new PersistentDataEditor<SamplePersistent>(panel, new SampleSearcher()), new int[] { 0, 1, 3, 2, 4 }, "Teste");
		Container toolbar = manager.getActionSet().getToolbarPanel(true, UIActionConstants.ICON_SIZE.SMALL);
		AbstractButton novo = find(toolbar, AbstractButton.class, "Novo", 0);
		AbstractButton editar = find(toolbar, AbstractButton.class, "Editar", 0);
		AbstractButton guardar = find(toolbar, AbstractButton.class, "Guardar", 0);
		JTextField nome = find(panel, JTextField.class, null, 0);
		JTextField numero = find(panel, JTextField.class, null, 1);
		// Until enable(true) every action stays disabled.
		assertFalse(novo.isEnabled());

		manager.enable(true);
		assertTrue(novo.isEnabled());
		assertFalse(editar.isEnabled());
		assertFalse(nome.isEnabled());

		novo.doClick();
		assertTrue(manager.isEditing());
		assertTrue(nome.isEnabled());
		assertFalse(novo.isEnabled());
		nome.setText("Ana");
		numero.setText("7");
		// Saving ends editing, locks the fields and enables edit, since a record is now loaded.
		guardar.doClick();
		assertFalse(manager.isEditing());
		assertFalse(nome.isEnabled());
		assertTrue(editar.isEnabled());

		editar.doClick();
		nome.setText("Outro");
		// Reverter brings back the last saved values and drops the unsaved change.
		find(toolbar, AbstractButton.class, "Reverter", 0).doClick();
		assertEquals("Ana", nome.getText());
		assertEquals("7", numero.getText());

		// Removing empties the panel; with no record loaded, edit is off and only new is on.
		find(toolbar, AbstractButton.class, "Remover", 0).doClick();
		assertEquals("", nome.getText());
		assertFalse(editar.isEnabled());
		assertTrue(novo.isEnabled());
	}

	@Test
	public void interceptorCanStopAnActionAndAfterListenersHearOnlyWhatWentThrough() {
		final List<String> log = new ArrayList<String>();
		final boolean[] allowNew = { false };
		final boolean[] saves = { false };
		EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().createEditorManager(new EditorInterface() {
			public void print() {
			}

			public boolean search() {
				return false;
			}

			public void clear() {
				log.add("clear");
			}

			public boolean save() {
				log.add("save");
				return saves[0];
			}

			public boolean delete() {
				return false;
			}

			public void reload() {
			}

			public void enableComponents(boolean enable) {
			}
		}, new int[] { 0, 2 }, "Teste");
		// The interceptor watches action 0; returning false from preAction stops new before the
		// editor is touched, so nothing is logged.
		manager.registerActionInterceptor(0, new ActionInterceptor() {
			public boolean preAction(int action) {
				return allowNew[0];
			}

			public void postAction(int action) {
				log.add("post " + action);
			}
		});
		manager.getActionSet().addActionListener(e -> log.add("after save"), 2, 1);
		Container toolbar = manager.getActionSet().getToolbarPanel();
		manager.enable(true);

		find(toolbar, AbstractButton.class, "Novo", 0).doClick();
		assertFalse(manager.isEditing());
		assertTrue(log.isEmpty());

		allowNew[0] = true;
		find(toolbar, AbstractButton.class, "Novo", 0).doClick();
		assertTrue(manager.isEditing());
		find(toolbar, AbstractButton.class, "Guardar", 0).doClick();
		// A save that returns false keeps the manager editing, and the after-save listener is not
		// called.
		assertTrue(manager.isEditing());
		saves[0] = true;
		find(toolbar, AbstractButton.class, "Guardar", 0).doClick();
		assertFalse(manager.isEditing());
		// New logs clear and then the interceptor's post 0; the failed save logs only save; the
		// second save logs save and then the listener. No post line follows the saves, since the
		// interceptor watches only action 0.
		assertEquals(List.of("clear", "post 0", "save", "save", "after save"), log);
	}
}
