package com.renratra.utils.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class EditorWindowTest {

	/** A data-entry window with one text field and one stored record per level. */
	static class Janela extends EditorWindow {
		private static final long serialVersionUID = 1L;
		final JTextField[] campos;
		final String[] registos;
		int impressoes = 0;

		Janela(int[][] permissoes, String... registos) throws Exception {
			super(permissoes);
			this.registos = registos;
			campos = new JTextField[permissoes.length];
			for (int i = 0; i < campos.length; i++) {
				getContentPane().add(campos[i] = new JTextField(10));
			}
			registerAction(new ActionHandler() {
				public void execute() {
					impressoes++;
				}

				public boolean activate(boolean n, boolean e, boolean c, boolean s, boolean d, boolean select) {
					return e;
				}
			}, "Imprimir", "Imprimir a ficha", null, 0, true);
		}

		public void clear(int level) {
			campos[level].setText("");
		}

		public void enableComponents(int level, boolean enable) {
			campos[level].setEditable(enable);
		}

		public void reload(int level) {
			campos[level].setText(registos[level]);
		}

		public boolean save(int level) {
			if (campos[level].getText().isEmpty()) return false;
			registos[level] = campos[level].getText();
			return true;
		}

		public boolean delete(int level) {
			registos[level] = null;
			return true;
		}

		public boolean searchByName() {
			return searchByName(0);
		}

		public boolean searchByName(int level) {
			reload(level);
			return registos[level] != null;
		}
	}

	private Janela w;

	@After
	public void dispose() throws Exception {
		SwingUtilities.invokeAndWait(() -> w.dispose());
	}

	private void show(Janela janela) throws Exception {
		w = janela;
		SwingUtilities.invokeAndWait(() -> w.setVisible(true));
	}

	private JMenuItem item(String menu, String text) {
		for (int m = 0; m < w.getJMenuBar().getMenuCount(); m++) {
			JMenu jm = w.getJMenuBar().getMenu(m);
			for (int i = 0; menu.equals(jm.getText()) && i < jm.getItemCount(); i++) {
				if (jm.getItem(i) != null && text.equals(jm.getItem(i).getText())) return jm.getItem(i);
			}
		}
		throw new AssertionError(menu + " > " + text);
	}

	private List<String> enabled(String menu) {
		List<String> texts = new ArrayList<String>();
		for (int m = 0; m < w.getJMenuBar().getMenuCount(); m++) {
			JMenu jm = w.getJMenuBar().getMenu(m);
			for (int i = 0; menu.equals(jm.getText()) && i < jm.getItemCount(); i++) {
				if (jm.getItem(i) != null && jm.getItem(i).isEnabled()) texts.add(jm.getItem(i).getText());
			}
		}
		return texts;
	}

	private JButton button(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && name.equals(((JButton) child).getAction().getValue(Action.NAME))) return (JButton) child;
			if (child instanceof Container && button((Container) child, name) != null) return button((Container) child, name);
		}
		return null;
	}

	private void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(() -> b.doClick(0));
	}

	private void type(int level, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> w.campos[level].setText(text));
	}

	@Test
	public void searchesEditsSavesAndDeletesThroughMenusAndToolbarLockingTheOtherLevel() throws Exception {
		show(new Janela(new int[][] {{0, 1, 2, 3, 4, 5}, {0, 1, 2, 3, 4}}, "Ana", null));
		List<String> ficheiro = new ArrayList<String>();
		JMenu menu = w.getJMenuBar().getMenu(0);
		for (int i = 0; i < menu.getItemCount(); i++) ficheiro.add(menu.getItem(i) == null ? null : menu.getItem(i).getText());
		assertEquals(Arrays.asList("Novo", "Editar", "Anular Edição", "Gravar", "Apagar", null, "Imprimir", null, "Fechar"), ficheiro);
		assertEquals(Arrays.asList("Novo", "Fechar"), enabled("Ficheiro"));
		assertEquals(Arrays.asList(), enabled("sub1"));
		JButton novo = button(w.getRootPane().getContentPane(), "Novo");
		assertNotNull(novo.getIcon());

		click(item("Procurar", "Procurar por nome..."));
		assertEquals("Ana", w.campos[0].getText());
		assertEquals(Arrays.asList("Novo", "Editar", "Apagar", "Imprimir", "Fechar"), enabled("Ficheiro"));
		assertEquals(Arrays.asList("Novo"), enabled("sub1"));
		click(button(w.getRootPane().getContentPane(), "Imprimir"));
		assertEquals(1, w.impressoes);

		click(item("sub1", "Novo"));
		assertTrue(w.campos[1].isEditable());
		assertEquals(Arrays.asList(), enabled("Ficheiro"));
		assertFalse(item("Procurar", "Procurar por nome...").isEnabled());
		type(1, "912345678");
		click(item("sub1", "Gravar"));
		assertEquals("912345678", w.registos[1]);
		assertEquals(Arrays.asList("Novo", "Editar", "Apagar"), enabled("sub1"));
		assertEquals(Arrays.asList("Novo", "Editar", "Apagar", "Imprimir", "Fechar"), enabled("Ficheiro"));

		click(item("Ficheiro", "Editar"));
		assertEquals(Arrays.asList("Anular Edição", "Gravar"), enabled("Ficheiro"));
		assertEquals(Arrays.asList(), enabled("sub1"));
		type(0, "Beatriz");
		click(item("Ficheiro", "Anular Edição"));
		assertEquals("Ana", w.campos[0].getText());
		assertFalse(w.campos[0].isEditable());
		assertEquals(Arrays.asList("Novo", "Editar", "Apagar"), enabled("sub1"));

		click(item("Ficheiro", "Apagar"));
		assertEquals(null, w.registos[0]);
		assertEquals("", w.campos[0].getText());
		assertEquals(Arrays.asList("Novo", "Fechar"), enabled("Ficheiro"));
		assertEquals(Arrays.asList(), enabled("sub1"));

		click(novo);
		assertEquals(Arrays.asList("Anular Edição", "Gravar"), enabled("Ficheiro"));
		type(0, "Carla");
		click(button(w.getRootPane().getContentPane(), "Gravar"));
		assertEquals("Carla", w.registos[0]);
		assertEquals(Arrays.asList("Novo", "Editar", "Apagar", "Imprimir", "Fechar"), enabled("Ficheiro"));
	}

	private JDialog answer(JDialog previous, String option) throws Exception {
		for (int wait = 0; wait < 100; wait++) {
			for (Window win : Window.getWindows()) {
				if (win instanceof JDialog && win != previous && win.isShowing() && "Aviso".equals(((JDialog) win).getTitle())) {
					JOptionPane pane = (JOptionPane) ((JDialog) win).getContentPane().getComponent(0);
					assertEquals("A janela está em Edição.", pane.getMessage());
					click(button(pane, option));
					return (JDialog) win;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no question");
	}

	private JButton button(JOptionPane pane, String text) {
		List<Component> all = new ArrayList<Component>(Arrays.asList(pane.getComponents()));
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof JButton && text.equals(((JButton) all.get(i)).getText())) return (JButton) all.get(i);
			if (all.get(i) instanceof Container) all.addAll(Arrays.asList(((Container) all.get(i)).getComponents()));
		}
		throw new AssertionError(text);
	}

	@Test
	public void closingWhileEditingAsksAgainWhileTheSaveFailsAndClosesOnceSaved() throws Exception {
		show(new Janela(new int[][] {{1, 2, 3, 5}}, "Ana"));
		click(item("Procurar", "Procurar por nome..."));
		click(item("Ficheiro", "Editar"));
		assertFalse(item("Ficheiro", "Fechar").isEnabled());
		type(0, "");
		SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		JDialog asked = answer(answer(null, "Guardar"), "Cancelar");
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(w.isShowing());
		assertTrue(w.campos[0].isEditable());
		assertEquals("Ana", w.registos[0]);

		type(0, "Beatriz");
		SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		assertNotSame(asked, answer(asked, "Guardar"));
		for (int wait = 0; wait < 100 && w.isDisplayable(); wait++) Thread.sleep(50);
		assertFalse(w.isDisplayable());
		assertEquals("Beatriz", w.registos[0]);
	}

	@Test
	public void aHierarchyEnablesEachLevelUnderItsParentAndEditingLocksTheWholeChain() throws Exception {
		w = new Janela(new int[][] {{0, 1, 2, 3, 5}, {0, 1, 2, 3, 5}, {0, 1, 2, 3}}, "Ana", "Consulta", null);
		w.setEditorManagerHierarchy(new int[] {0, 0, 1});
		show(w);
		click(item("Procurar", "Procurar por nome..."));
		assertEquals(Arrays.asList("Novo", "Procurar por nome..."), enabled("sub1"));
		assertEquals(Arrays.asList(), enabled("sub2"));
		click(item("sub1", "Procurar por nome..."));
		assertEquals("Consulta", w.campos[1].getText());
		assertEquals(Arrays.asList("Novo"), enabled("sub2"));

		click(item("sub2", "Novo"));
		assertEquals(Arrays.asList(), enabled("Ficheiro"));
		assertEquals(Arrays.asList(), enabled("sub1"));
		click(item("sub2", "Anular Edição"));
		assertEquals(Arrays.asList("Novo", "Editar", "Imprimir", "Fechar"), enabled("Ficheiro"));
		assertEquals(Arrays.asList("Novo", "Editar", "Procurar por nome..."), enabled("sub1"));
		assertEquals(Arrays.asList("Novo"), enabled("sub2"));
	}

	@Test
	public void refreshesAndCancelledNewItemsLeaveNoLockBehindAcrossTheChain() throws Exception {
		w = new Janela(new int[][] {{0, 1, 2, 3, 5}, {0, 1, 2, 3, 5}, {0, 1, 2, 3}, {0, 1, 2, 3}}, "Ana", "Consulta", null, null);
		w.setEditorManagerHierarchy(new int[] {0, 0, 1, 1});
		show(w);
		click(item("Procurar", "Procurar por nome..."));
		click(item("Ficheiro", "Editar"));
		SwingUtilities.invokeAndWait(() -> w.refresh(0));
		click(item("Ficheiro", "Gravar"));
		click(item("Ficheiro", "Novo"));
		click(item("Ficheiro", "Anular Edição"));
		click(item("Procurar", "Procurar por nome..."));
		click(item("sub1", "Novo"));
		type(1, "912345678");
		click(item("sub1", "Gravar"));
		// two siblings edit at once, and the top level is refreshed while they lock it
		click(item("sub2", "Novo"));
		type(2, "Análise");
		click(item("sub3", "Novo"));
		type(3, "Raio X");
		SwingUtilities.invokeAndWait(() -> w.refresh(0));
		click(item("sub3", "Gravar"));
		click(item("sub2", "Gravar"));
		assertEquals(Arrays.asList("Novo", "Editar", "Imprimir", "Fechar"), enabled("Ficheiro"));
		assertEquals(Arrays.asList("Novo", "Editar", "Procurar por nome..."), enabled("sub1"));
	}
}
