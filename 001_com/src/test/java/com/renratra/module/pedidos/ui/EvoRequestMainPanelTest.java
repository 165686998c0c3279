package com.renratra.module.pedidos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renratra.adt.file.EvoColumnizableFile;
import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.pedidos.data.EvoPedidosTipoData;
import com.renratra.module.pedidos.logic.EvoRequestRow;
import com.renratra.module.pedidos.logic.RequestObject;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.swing.button.MenuButton;
import com.renratra.swing.combobox.EvoCombo;
import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.table.EvoTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The requests' screen as the logged in admin (root, so a technician) uses it, with the mails of
 * the changes of state received by a stand-in of mail.example:587.
 */
public class EvoRequestMainPanelTest {
	private static final String DB = "jdbc:postgresql://localhost:5432/evotest";
	private Connection db;
	private EvoRequestMainPanel panel;
	private EvoTable<EvoRequestRow> table;

	@Test
	public void requestGoesThroughItsStatesWithMailsCommentsAndFilters() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		db = DriverManager.getConnection(DB, "postgres", "postgres");
		db.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
		db.createStatement().execute("DELETE FROM evo_pedidos");
		assertTrue(UsersLogic.getLogic().login("admin", "admin"));
		EvoUsrUserData admin = UsersLogic.getLogic().getCurrentUser();
		admin.setEmail("admin@mail.example");
		admin.save();
		GreenMail mail = new GreenMail(new ServerSetup(587, null, "smtp"));
		System.setProperty("evo.mail.pass", "segredo");
		mail.setUser("requests@mail.example", "requests@mail.example", "segredo");
		mail.start();
		File file = File.createTempFile("anexo", ".txt");
		Files.writeString(file.toPath(), "conteúdo");
		try {
			final List<RequestObject> submitted = new ArrayList<RequestObject>();
			edt(() -> {
				panel = new EvoRequestMainPanel(new ArrayList<>(Arrays.asList(r -> submitted.add(r))));
				JFrame frame = new JFrame();
				frame.add(panel);
				frame.pack();
				frame.setVisible(true);
				return null;
			});
			table = find(panel, EvoTable.class, t -> true);

			create("A", file, 0);
			create("B", null, 1);
			create("C", null, 0);
			create("D", null, 0);
			assertEquals(3, submitted.size());
			assertEquals(4, edt(() -> table.getValues().size()).intValue());
			assertEquals("AVALIACAO", state("A"));
			assertEquals("conteúdo", query("SELECT convert_from(ficheiro, 'UTF8') FROM evo_pedidos_ficheiros"));

			// Approving a request still in elaboration is refused, even when forced.
			select("B");
			assertFalse(find(panel, MenuButton.class, b -> b.getText().equals("Aprovação")).isEnabled());
			edt(() -> { item("Aprovação", "Aceitar Pedido").getAction().actionPerformed(null); return null; });
			assertEquals("ELABORACAO", state("B"));
			click("B", find(panel, AbstractButton.class, b -> "Apagar".equals(b.getText())));
			assertEquals(null, state("B"));

			click("A", item("Aprovação", "Aceitar Pedido"));
			assertEquals("APROVADO", state("A"));
			click("A", item("Execução", "A Decorrer"));
			click("A", item("Execução", "Executado"));
			click("A", item("Validação", "Validar o Pedido Técnicamente"));
			assertEquals("VALIDADO", query("SELECT v.codigo FROM evo_pedidos p JOIN evo_pedidos_estado_validacao_tecnica v ON v.id = p.validacao_tecnica_id WHERE titulo = 'A'"));
			select("A");
			edt(() -> { find(panel, AbstractButton.class, b -> "Prioridade".equals(b.getText())).doClick(); return null; });
			edt(() -> { find(null, JMenuItem.class, i -> "Urgente".equals(i.getText())).doClick(); return null; });
			assertEquals("Urgente", query("SELECT r.descricao FROM evo_pedidos p JOIN evo_pedidos_prioridade r ON r.id = p.prioridade_id WHERE titulo = 'A'"));

			// A comment with a file, from the request's view.
			select("A");
			edt(() -> { find(panel, AbstractButton.class, b -> "Ver".equals(b.getText())).doClick(); return null; });
			final EvoRequestEditorPanel view = find(null, EvoRequestEditorPanel.class, p -> p.isShowing());
			edt(() -> {
				view.fieldComentario.setText("Ficou bem");
				view.ficheirosNovoComentario.fill(new ArrayList<>(Arrays.asList(new EvoColumnizableFile(file))));
				view.buttonComentar.doClick();
				return null;
			});
			assertEquals(1, edt(() -> view.tableComentarios.getValues().size()).intValue());
			assertEquals(file.getName(), query("SELECT f.nome FROM evo_pedidos_ficheiros f JOIN evo_pedidos_comentario c ON c.id = f.comentario_id WHERE c.comentario = 'Ficou bem'"));
			edt(() -> { SwingUtilities.getWindowAncestor(view).dispose(); return null; });
			click("A", item("Aceitação", "Aceitar Execução"));
			assertEquals("CONCLUIDO", state("A"));

			click("C", find(panel, AbstractButton.class, b -> "Arquivar".equals(b.getText())));
			click("D", item("Aprovação", "Rejeitar Pedido"));
			assertEquals("REJEITADO", state("D"));

			final EvoCombo<String> filter = find(panel, EvoCombo.class, c -> true);
			for(Object[] expected : new Object[][] {{"Todos", 3}, {"Actuais", 0}, {"Concluídos", 1}, {"Arquivados", 1}, {"Rejeitados", 1}}) {
				assertEquals(expected[0].toString(), expected[1], edt(() -> { filter.setSelectedRow((String) expected[0]); return table.getValues().size(); }));
			}

			// One mail to the creator for each change of state: A five, C one, D two.
			assertTrue(mail.waitForIncomingEmail(10000, 8));
			MimeMessage[] mails = mail.getReceivedMessages();
			assertEquals(8, mails.length);
			assertEquals("admin@mail.example", mails[0].getAllRecipients()[0].toString());
			assertTrue(mails[0].getSubject().startsWith("Pedido '"));
		} finally {
			mail.stop();
			db.close();
		}
	}

	/**
	 * The main connects to storage:5432/apdp_db as userexp (made by .ci/db) and shows what its user
	 * 257, a standard user, made: not the requests of others.
	 */
	@Test
	public void mainShowsTheRequestsOfItsUserOnly() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://storage:5432/apdp_db", "userexp", "PASSWORD")) {
			c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			c.createStatement().execute("INSERT INTO evo_usr_user (id, username, password, name) VALUES (257, 'u257', md5('u257'), 'Utilizador 257') ON CONFLICT DO NOTHING"
					+ "; DELETE FROM evo_pedidos; INSERT INTO evo_pedidos (titulo, estado, criado_user_id) SELECT t, e.id, u.id FROM evo_pedidos_estado e,"
					+ " (VALUES ('Do 257', 'u257'), ('Do admin', 'admin')) AS v(t, n) JOIN evo_usr_user u ON u.username = n WHERE e.codigo = 'ELABORACAO'");
		}
		EvoRequestMainPanel.main(new String[0]);
		final JFrame main = find(null, JFrame.class, f -> f.isShowing() && f.getTitle().endsWith("EvoRequestMainPanel"));
		final EvoTable<EvoRequestRow> rows = find(main, EvoTable.class, t -> true);
		while(edt(() -> rows.getValues().isEmpty())) Thread.sleep(20);
		assertEquals("Do 257", edt(() -> rows.getValues().get(0).getObject().getTitle()));
		assertEquals(1, edt(() -> rows.getValues().size()).intValue());
		edt(() -> { main.dispose(); return null; });
	}

	/**
	 * Novo, fills the editor and presses OK, then answers the offer to submit (0 submits).
	 */
	private void create(final String title, final File file, int submit) throws Exception {
		edt(() -> { SwingUtilities.invokeLater(() -> find(panel, AbstractButton.class, b -> "Novo".equals(b.getText())).doClick()); return null; });
		final EvoRequestEditorPanel editor = find(null, EvoRequestEditorPanel.class, p -> p.isShowing());
		edt(() -> {
			editor.fieldTipo.setSelectedRow(PedidosDataProvider.getProvider().getAll(EvoPedidosTipoData.class).get(0));
			editor.fieldTitulo.setText(title);
			editor.fieldDescricao.setText("Descrição de " + title);
			if(file != null) editor.fieldFicheiros.fill(new ArrayList<>(Arrays.asList(new EvoColumnizableFile(file))));
			find(SwingUtilities.getWindowAncestor(editor), AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
			return null;
		});
		answer(submit);
	}

	private void select(String title) throws Exception {
		edt(() -> {
			for(EvoRequestRow row : table.getValues()) if(title.equals(row.getObject().getTitle())) table.setSelectedRow(row);
			return null;
		});
	}

	private JMenuItem item(String menu, String text) {
		return find(find(panel, MenuButton.class, b -> menu.equals(b.getText())).getPopupMenu(), JMenuItem.class, i -> text.equals(i.getText()));
	}

	/**
	 * Selects the request, clicks later, then confirms.
	 */
	private void click(String title, AbstractButton button) throws Exception {
		select(title);
		SwingUtilities.invokeLater(button::doClick);
		answer(0);
	}

	/**
	 * Chooses the option of the number in the option pane that shows, and waits for the work that
	 * follows. (Also for the questionnaire history's test.)
	 */
	public static void answer(int option) throws Exception {
		final JOptionPane pane = find(null, JOptionPane.class, p -> p.isShowing());
		edt(() -> { pane.setValue(pane.getOptions() == null ? Integer.valueOf(option) : pane.getOptions()[option]); return null; });
		while(pane.isShowing()) Thread.sleep(20);
		edt(() -> null);
		edt(() -> null);
	}

	private String state(String title) throws Exception {
		return query("SELECT e.codigo FROM evo_pedidos p JOIN evo_pedidos_estado e ON e.id = p.estado WHERE titulo = '" + title + "'");
	}

	private String query(String sql) throws Exception {
		ResultSet result = db.createStatement().executeQuery(sql);
		return result.next() ? result.getString(1) : null;
	}

	public static <T> T edt(Callable<T> work) throws Exception {
		final List<T> result = new ArrayList<T>();
		final List<Exception> error = new ArrayList<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(work.call());
			} catch(Exception e) {
				error.add(e);
			}
		});
		if(!error.isEmpty()) throw error.get(0);
		return result.get(0);
	}

	/**
	 * Depth first within the root, or within every window when it is null; waits up to 10 s.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Component root, Class<? super T> type, Predicate<T> test) {
		for(int i = 0; i < 500; i++) {
			for(Component start : root != null ? new Component[] {root} : Window.getWindows()) {
				T found = (T) search(start, type, (Predicate<Component>) (Predicate<?>) test);
				if(found != null) return found;
			}
			try {
				Thread.sleep(20);
			} catch(InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("Not found: " + type.getSimpleName());
	}

	private static Component search(Component component, Class<?> type, Predicate<Component> test) {
		if(type.isInstance(component) && test.test(component)) return component;
		if(component instanceof Container) {
			for(Component child : ((Container) component).getComponents()) {
				Component found = search(child, type, test);
				if(found != null) return found;
			}
		}
		return null;
	}
}
