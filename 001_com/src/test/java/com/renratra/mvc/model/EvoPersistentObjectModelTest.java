/*
 * Tests EvoPersistentObjectModel against two test tables of teams and members. Equipa and Membro
 * are row types that name their table and fields. createTables, also used by
 * EvoJoinObjectModelTest, rebuilds the tables and their rows. The test wires a model, an
 * EvoDefaultEditableView and an EquipaController through EvoMVCManager. It then loads a team,
 * fills the form, edits the field, saves, reloads by the new name and removes the row, checking
 * along the way how the view marks unsaved edits.
 */
package com.renratra.mvc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.entity.evo.EvoDataProviderTest;
import com.renratra.mvc.EvoMVCManager;
import com.renratra.mvc.EvoMVCManagerTest.TextController;
import com.renratra.mvc.controller.EvoPropertyObjectNodeController;
import com.renratra.mvc.view.EvoDefaultEditableView;
import com.renratra.ui.component.EvoAWTComponentStash;
import com.renratra.utils.data.PropertyObject;
import com.renratra.utils.sql.Field;

import java.awt.Color;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class EvoPersistentObjectModelTest {

	public static class Equipa extends EvoDataProviderTest.Row implements PropertyObject {
		public String[] getFieldNames() { return new String[] {"nome"}; }
		public String getTableName() { return "mvc_teste_equipa"; }
	}

	public static class Membro extends EvoDataProviderTest.Row implements PropertyObject {
		public String[] getFieldNames() { return new String[] {"nome", "equipa_id"}; }
		public String getTableName() { return "mvc_teste_membro"; }
	}

	/** Two teams, "Azul" with Ana and Rui, "Verde" with nobody. */
	@BeforeClass
	public static void createTables() throws Exception {
		// Runs the default initialiser on the test database before the tables are made.
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres");
				Statement st = c.createStatement()) {
			// Both tables are dropped in one statement, so the member table's reference to the
			// team table does not stop the drop.
			st.execute("DROP TABLE IF EXISTS mvc_teste_membro, mvc_teste_equipa");
			// Team ids are given explicitly so the member insert can point at team 1, while member
			// ids come from a serial.
			st.execute("CREATE TABLE mvc_teste_equipa (id integer PRIMARY KEY, nome varchar(40))");
			st.execute("CREATE TABLE mvc_teste_membro (id serial PRIMARY KEY, nome varchar(40), equipa_id integer REFERENCES mvc_teste_equipa)");
			st.execute("INSERT INTO mvc_teste_equipa VALUES (1, 'Azul'), (2, 'Verde')");
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO mvc_teste_membro (nome, equipa_id) VALUES (?, 1)")) {
				for (String nome : new String[] {"Ana", "Rui"}) {
					ps.setString(1, nome);
					ps.execute();
				}
			}
		}
	}

	public static class EquipaController extends EvoPropertyObjectNodeController<Equipa> {
		public JTextField nome;
		/**
		 * Counts viewDataChanged calls, so the test can tell whether a fill or a keystroke is
		 * reported as a change.
		 */
		int changes = 0;

		/**
		 * The test uses nome right after constructing the controller, so this method must already
		 * have run by then.
		 */
		protected void registerControllers() {
			nome = new JTextField();
			registerController("nome", new TextController(nome));
		}

		public void viewDataChanged() {
			super.viewDataChanged();
			changes++;
		}
	}

	@Test
	public void aRowIsLoadedEditedSavedAndRemovedThroughTheMVC() throws Exception {
		EvoPersistentObjectModel<Equipa> model = new EvoPersistentObjectModel<Equipa>(Equipa.class);
		EquipaController controller = new EquipaController();
		JPanel root = new JPanel();
		root.add(controller.nome);
		// Keeps the field's starting colour to compare with after fill and after save.
		Color black = controller.nome.getForeground();
		EvoAWTComponentStash stash = new EvoAWTComponentStash() {
			public void initComponents() { }
		};
		EvoMVCManager.getInstance().createMVC(model, new EvoDefaultEditableView<JPanel, EvoAWTComponentStash>(stash, root), controller);

		// The row loaded here is the team with no members, so removing it later breaks no member
		// reference.
		Equipa verde = model.load(new Field("nome").isEqual("Verde"), "nome").iterator().next();
		controller.fill(verde);
		assertEquals("Verde", controller.nome.getText());
		// Filling from the model must not count as a change.
		assertEquals(0, controller.changes);
		assertEquals(black, controller.nome.getForeground());

		controller.nome.setText("Verde-escuro");
		assertTrue(controller.changes > 0);
		// Typing turns the field's text red, and the save that follows restores the original
		// colour.
		assertEquals(new Color(200, 50, 50), controller.nome.getForeground());
		// controller.save produces the edited row, and model.save stores it.
		model.save(controller.save());
		assertEquals(black, controller.nome.getForeground());

		assertEquals(1, model.load(new Field("nome").isEqual("Verde-escuro")).size());
		model.remove(verde);
		Collection<Equipa> all = model.load(null, "nome");
		assertEquals(1, all.size());
		assertEquals("Azul", all.iterator().next().get("nome"));
	}
}
