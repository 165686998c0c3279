package com.renratra.utils.dataedition.logic;

import static com.renratra.utils.dataedition.logic.DefaultEditorManagerFactoryTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.actions.UIAction;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.dataedition.example.PersistentSamplePanel;
import com.renratra.utils.dataedition.example.SamplePersistent;
import com.renratra.utils.ui.search.SearchDialog;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DefaultEditorTest {

	/** An editor of the in-memory sample that keeps what it persisted. */
	static class SampleEditor extends DefaultEditor<SamplePersistent, PersistentSamplePanel> {
		final List<String> persisted = new ArrayList<String>();
		final List<String> loads = new Vector<String>();

		SampleEditor() {
			super(SamplePersistent.class);
			setComponent(new PersistentSamplePanel());
		}

		public void postDelete() {
		}

		public void postLoad() {
		}

		protected boolean prePersist(SamplePersistent object) {
			return true;
		}

		protected void postPersist(SamplePersistent object) {
			persisted.add((String) object.get(SamplePersistent.NOME));
		}

		public SamplePersistent getObjectByID(Object selected) {
			return (SamplePersistent) selected;
		}

		public void init() {
			loads.add("init");
		}

		public void refresh() {
			loads.add("refresh");
		}

		public String[] getColumnNames() {
			return null;
		}

		public String getSearchTitle() {
			return null;
		}

		public boolean hasDetails() {
			return false;
		}

		public Virtual2DArray search(String pattern) {
			return null;
		}

		public void showDetails(SearchDialog dialog, Object id) {
		}

		public Integer[] getColumnWidths() {
			return null;
		}
	}

	/** Runs the action as its button would, and waits for it on the event thread. */
	private static void run(UIAction action) throws Exception {
		action.actionPerformed(null);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** Answers the first button (OK) of the next dialog shown. */
	private static Thread confirmNextDialog() {
		Thread answer = new Thread(() -> {
			try {
				for (int i = 0; i < 200; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							SwingUtilities.invokeAndWait(() -> find((JDialog) w, AbstractButton.class, null, 0).doClick());
							return;
						}
					}
					Thread.sleep(50);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		answer.start();
		return answer;
	}

	@Test
	public void drivesThePanelThroughNewSaveEditUndoAndRemove() throws Exception {
		SampleEditor editor = new SampleEditor();
		JTextField nome = find(editor.getComponent(), JTextField.class, null, 0);
		JTextField numero = find(editor.getComponent(), JTextField.class, null, 1);
		assertFalse(nome.isEnabled());

		run(editor.getActionNew());
		assertTrue(editor.isEditing());
		assertTrue(nome.isEnabled());
		nome.setText("Bruno");
		numero.setText("2");
		run(editor.getActionSave());
		assertEquals(List.of("Bruno"), editor.persisted);
		assertFalse(editor.isEditing());
		assertEquals("Bruno", nome.getText());
		assertTrue(editor.getActionEdit().isEnabled());

		run(editor.getActionEdit());
		nome.setText("Outro");
		run(editor.getActionUndo());
		assertEquals("Bruno", nome.getText());
		assertFalse(editor.isEditing());

		Thread answer = confirmNextDialog();
		run(editor.getActionRemove());
		answer.join();
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals("", nome.getText());
		assertEquals(null, editor.getObject());
		assertTrue(editor.getActionNew().isEnabled());
		assertFalse(editor.getActionEdit().isEnabled());
	}

	@Test
	public void initsOnFirstShowAndRefreshesOnLaterOnes() throws Exception {
		SampleEditor editor = new SampleEditor();
		JFrame frame = new JFrame();
		frame.add(editor.getComponent());
		try {
			SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
			SwingUtilities.invokeAndWait(() -> editor.getComponent().setVisible(false));
			SwingUtilities.invokeAndWait(() -> editor.getComponent().setVisible(true));
			for (int i = 0; i < 100 && editor.loads.size() < 2; i++) {
				Thread.sleep(50);
			}
			assertEquals(List.of("init", "refresh"), editor.loads);
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void undoingAnEditUnlocksTheParent() throws Exception {
		SampleEditor parent = new SampleEditor();
		SampleEditor child = new SampleEditor();
		child.setParent(parent);
		run(parent.getActionNew());
		find(parent.getComponent(), JTextField.class, null, 0).setText("Ana");
		find(parent.getComponent(), JTextField.class, null, 1).setText("1");
		run(parent.getActionSave());
		run(child.getActionNew());
		find(child.getComponent(), JTextField.class, null, 0).setText("Filho");
		find(child.getComponent(), JTextField.class, null, 1).setText("3");
		run(child.getActionSave());
		run(child.getActionEdit());
		assertFalse(parent.getActionEdit().isEnabled());

		run(child.getActionUndo());
		assertTrue(parent.getActionEdit().isEnabled());
	}
}
