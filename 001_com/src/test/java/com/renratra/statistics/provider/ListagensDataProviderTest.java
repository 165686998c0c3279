/*
 * Builds the lst_equipa and lst_membro tables with two teams and three members. It ticks every
 * column offered by a FilterColumnsPanel over the team and member adapters from
 * FilterGroupPanelTest. A FilterGroupPanel with the team filter builds a query from those columns,
 * and ListagensDataProvider runs it. Each team comes back as one row holding its name and its
 * member count.
 */
package com.renratra.statistics.provider;

import static org.junit.Assert.assertEquals;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.statistics.ui.FilterColumnsPanel;
import com.renratra.statistics.ui.FilterGroupPanel;
import com.renratra.statistics.ui.FilterGroupPanelTest;
import com.renratra.utils.tables.ColumnizedObject;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.Test;

public class ListagensDataProviderTest {

	@Test
	public void theTickedColumnsAreListedPerTeamThroughTheAdapters() throws Exception {
		// The default initialiser runs on the test database before the tables are built.
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres");
				Statement st = c.createStatement()) {
			// Both tables are dropped in one statement, so the member table's reference to the
			// team table does not stop the drop.
			st.execute("DROP TABLE IF EXISTS lst_membro, lst_equipa");
			st.execute("CREATE TABLE lst_equipa (id integer PRIMARY KEY, nome varchar(40))");
			st.execute("CREATE TABLE lst_membro (id serial PRIMARY KEY, nome varchar(40), equipa_id integer REFERENCES lst_equipa)");
			st.execute("INSERT INTO lst_equipa VALUES (1, 'Azul'), (2, 'Verde')");
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO lst_membro (nome, equipa_id) VALUES (?, ?)")) {
				for (Object[] row : new Object[][] { { "Ana", 1 }, { "Rui", 1 }, { "Rita", 2 } }) {
					ps.setString(1, (String) row[0]);
					ps.setInt(2, (Integer) row[1]);
					ps.execute();
				}
			}
		}
		FilterColumnsPanel columns = new FilterColumnsPanel(null, FilterGroupPanelTest.EQUIPA, FilterGroupPanelTest.MEMBROS);
		// The checkboxes are found as the viewport view of the panel's first child, a scroll pane.
		JPanel boxes = (JPanel) ((JScrollPane) columns.getComponent(0)).getViewport().getView();
		// Clicking every box ticks all the columns, so the saved list holds every column offered.
		for (Component box : boxes.getComponents()) {
			((JCheckBox) box).doClick();
		}
		List<TableField> fields = columns.save();
		FilterGroupPanel group = new FilterGroupPanel("Filtros", new FilterGroupPanelTest.EquipaFilter());

		// The ticked fields are passed as an array to the filter group, whose query the provider
		// then runs.
		List<ColumnizedObject> rows = ListagensDataProvider.getInstance().executeQuery(group.getQuery(fields.toArray(new TableField[0])));
		assertEquals(2, rows.size());
		assertEquals("Azul", rows.get(0).getValue(0));
		// Azul has two members and Verde one, and each count is shown with the membro(s) suffix.
		assertEquals("2 membro(s)", rows.get(0).getValue(1));
		assertEquals("Verde", rows.get(1).getValue(0));
		assertEquals("1 membro(s)", rows.get(1).getValue(1));
	}
}
