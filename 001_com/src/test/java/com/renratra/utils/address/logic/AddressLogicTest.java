/*
 * Imports the address files bundled with the code into a freshly initialised database once for the
 * class, then checks the row counts the importer wrote and drives the address picker panel. The
 * picker is reached only through components found by name, so the names set inside AddressPanel
 * are what the test relies on. Field edits and clicks run on the event thread; the logic's current
 * picks for district, county, locality, street and postal code are read afterwards.
 */
package com.renratra.utils.address.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.utils.address.ui.AddressPanel;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class AddressLogicTest {
	/**
	 * The order here fixes the order of the expected counts below; the four morada_cp tables link
	 * postal codes to each address level.
	 */
	private static final String[] TABLES = {"morada_cp_rua", "morada_cp_localidade", "morada_cp_concelho", "morada_cp_distrito",
		"morada_codigo_postal", "morada_rua", "morada_freguesia", "morada_localidade", "morada_concelho", "morada_distrito"};

	/**
	 * The import of the CTT files that ship with the code, as CTTImporter.main does it, into tables
	 * that it creates.
	 */
	@BeforeClass
	public static void importTheCTTFiles() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = connection(); Statement st = c.createStatement()) {
			// All ten tables are dropped in one statement before createTables, so each run imports
			// from scratch; IF EXISTS covers a first run.
			st.execute("DROP TABLE IF EXISTS " + String.join(", ", TABLES));
		}
		// createTables, read and write are called in this order, the order the Javadoc gives for
		// the importer's main.
		CTTImporter importer = new CTTImporter();
		importer.createTables();
		importer.read();
		importer.write();
	}

	private static Connection connection() throws Exception {
		return DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres");
	}

	@Test
	public void importerWritesEveryLevelAndThePostalCodesLinks() throws Exception {
		int[] counts = new int[TABLES.length];
		try (Connection c = connection(); Statement st = c.createStatement()) {
			for (int t = 0; t < TABLES.length; t++) {
				ResultSet rows = st.executeQuery("SELECT count(*) FROM " + TABLES[t]);
				rows.next();
				counts[t] = rows.getInt(1);
			}
			// Joins one imported street by its code to its locality, showing the
			// street-to-locality link was written.
			ResultSet rua = st.executeQuery("SELECT r.descricao, l.descricao FROM morada_rua r JOIN morada_localidade l ON l.id = r.localidade_id WHERE r.codigo = '30001'");
			rua.next();
			assertEquals("Rua de Santa Catarina", rua.getString(1));
			assertEquals("Porto", rua.getString(2));
		}
		// The link tables, the postal codes and the streets each have 8 rows, while the levels
		// shrink to 5, 4, 4 and 3 rows.
		assertArrayEquals(new int[] {8, 8, 8, 8, 8, 8, 5, 4, 4, 3}, counts);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> T named(Container root, String name) {
		for (Component c : root.getComponents()) {
			if (name.equals(c.getName())) return (T) c;
			if (c instanceof Container) {
				T found = named((Container) c, name);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void pickerFindsAPostalCodeAndNarrowsTheListsBelowEachPick() throws Exception {
		JFrame owner = new JFrame();
		AddressPanelLogic logic = AddressPanelLogic.getInstance(owner);
		AddressPanel panel = logic.getPanel(new ImageIcon());
		// Both parts of a postal code plus the search button fill the district, county and
		// locality at once.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) named(panel, "cp4")).setText("1100");
			((JTextField) named(panel, "cp3")).setText("053");
			((JButton) named(panel, "procurar")).doClick();
		});
		assertEquals("Lisboa", logic.getDistrito().toString());
		assertEquals("Lisboa", logic.getConcelho().toString());
		assertEquals("Lisboa", logic.getLocalidade().toString());
		JComboBox<?> ruas = named(panel, "ruas");
		// The code has two streets, and none is picked until the filter narrows the list to one.
		assertEquals(2, ruas.getItemCount());
		assertNull(logic.getRua());
		// Typing in the street filter leaves one match, which becomes the picked street and fixes
		// the full postal code.
		SwingUtilities.invokeAndWait(() -> ((JTextField) named(panel, "filtro_ruas")).setText("ouro"));
		assertEquals("Rua do Ouro", logic.getRua().toString());
		assertEquals("1100-053 LISBOA", logic.getCodigoPostal().toString());

		// An empty first part followed by a new search clears the county pick.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) named(panel, "cp4")).setText("");
			((JButton) named(panel, "procurar")).doClick();
		});
		assertNull(logic.getConcelho());
		JComboBox<?> distritos = named(panel, "distritos");
		// Picking index 2 in the districts list selects another district and narrows the locality
		// list below it to a single locality, which gets picked.
		SwingUtilities.invokeAndWait(() -> distritos.setSelectedIndex(2));
		assertEquals("Porto", logic.getDistrito().toString());
		assertEquals("Porto", logic.getLocalidade().toString());
		assertEquals(2, ((JComboBox<?>) named(panel, "ruas")).getItemCount());
	}
}
