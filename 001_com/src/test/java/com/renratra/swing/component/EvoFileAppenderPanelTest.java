package com.renratra.swing.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.adt.file.EvoColumnizableFile;
import com.renratra.adt.file.EvoFileObjectInterface;
import com.renratra.swing.filechooser.EvoFileChooser;
import com.renratra.swing.table.EvoTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvoFileAppenderPanelTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private EvoFileAppenderPanel panel;
	private final List<String> questions = new ArrayList<String>();

	@Test
	public void addsRemovesAndExportsFiles() throws Exception {
		final byte[] stored = "conteúdo guardado".getBytes("UTF-8");
		final EvoColumnizableFile storedFile = new EvoColumnizableFile(new EvoFileObjectInterface() {
			public String getFileName() {
				return "relatorio.txt";
			}

			public String getMimeType() {
				return "text/plain";
			}

			public byte[] getBytes() {
				return stored;
			}
		});
		File a = temp.newFile("a.txt");
		File b = temp.newFile("b.txt");
		File out = temp.newFolder("saida");
		SwingUtilities.invokeAndWait(() -> {
			panel = new EvoFileAppenderPanel() {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean ask(String question) {
					questions.add(question);
					return true;
				}
			};
			panel.fill(new ArrayList<EvoColumnizableFile>(Arrays.asList(storedFile)));
		});
		@SuppressWarnings("unchecked")
		EvoTable<EvoColumnizableFile> table = (EvoTable<EvoColumnizableFile>) panel.getComponent(0);

		choose("Adicionar um ou mais ficheiros", a, b);
		List<EvoColumnizableFile> files = panel.save();
		assertEquals(3, files.size());
		assertEquals("[NOVO]a.txt", files.get(1).getValue(0));

		SwingUtilities.invokeAndWait(() -> {
			table.setSelectedRow(files.get(1));
			button("Remover o(s) ficheiro(s) seleccionado(s)").doClick();
		});
		assertEquals(Arrays.asList(storedFile, files.get(2)), panel.save());
		assertEquals(Arrays.asList("Tem a certeza que deseja remover o ficheiro seleccionado da lista?"), questions);

		SwingUtilities.invokeAndWait(() -> table.setSelectedRow(storedFile));
		choose("Exportar o(s) ficheiro(s) seleccionado(s)", out);
		assertArrayEquals(stored, Files.readAllBytes(new File(out, "relatorio.txt").toPath()));
		choose("Exportar o(s) ficheiro(s) seleccionado(s)", out);
		assertTrue(questions.get(1).startsWith("Já existe um ficheiro com o nome\n" + new File(out, "relatorio.txt").getAbsolutePath()));

		SwingUtilities.invokeAndWait(() -> button("Remover o(s) ficheiro(s) seleccionado(s)").doClick());
		assertTrue(panel.save().contains(storedFile));
		assertEquals("[APAGADO] - relatorio.txt", storedFile.getValue(0));
	}

	/**
	 * Clicks the action and picks the files in the file chooser it opens.
	 */
	private void choose(String action, File... files) throws Exception {
		SwingUtilities.invokeLater(() -> button(action).doClick());
		EvoFileChooser chooser = null;
		for (int i = 0; chooser == null && i < 100; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && find(w, EvoFileChooser.class, null) != null) chooser = find(w, EvoFileChooser.class, null);
			}
		}
		final EvoFileChooser shown = chooser;
		SwingUtilities.invokeAndWait(() -> {
			if (shown.isMultiSelectionEnabled()) shown.setSelectedFiles(files);
			else shown.setSelectedFile(files[0]);
			shown.approveSelection();
		});
		SwingUtilities.invokeAndWait(() -> {});
	}

	private AbstractButton button(String tooltip) {
		return find(panel, AbstractButton.class, tooltip);
	}

	private static <C extends Component> C find(Container container, Class<C> type, String tooltip) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (tooltip == null || tooltip.equals(((AbstractButton) c).getToolTipText()))) return type.cast(c);
			if (c instanceof Container) {
				C found = find((Container) c, type, tooltip);
				if (found != null) return found;
			}
		}
		return null;
	}
}
