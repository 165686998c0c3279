/*
 * Tests EvoJoinObjectModel over a foreign key from the member table to the team table, reusing the
 * tables and rows that EvoPersistentObjectModelTest sets up. Loading joins each member with its
 * team. Removing a joined row must delete only the member row and leave the team in place.
 */
package com.renratra.mvc.model;

import static org.junit.Assert.assertEquals;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.mvc.model.EvoPersistentObjectModelTest.Equipa;
import com.renratra.mvc.model.EvoPersistentObjectModelTest.Membro;
import com.renratra.utils.sql.Field;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EvoJoinObjectModelTest {

	@BeforeClass
	public static void createTables() throws Exception {
		EvoPersistentObjectModelTest.createTables();
	}

	@Test
	public void joinedRowsAreLoadedAndRemovingOneDeletesOnlyItsSourceRow() throws Exception {
		// The foreign key runs from Membro's equipa_id column to Equipa.
		EvoJoinObjectModel model = new EvoJoinObjectModel(Collections.singletonList(new ForeignKey(Membro.class, "equipa_id", Equipa.class)));
		model.init();
		// The filter is on the team table's nome column and the order is by member name. Joined
		// values are read back under table-qualified keys, so the two members arrive in name
		// order.
		List<EvoJoinObject> rows = model.load(new Field("nome", "mvc_teste_equipa").isEqual("Azul"), "mvc_teste_membro.nome");
		assertEquals(2, rows.size());
		assertEquals("Ana", rows.get(0).get("mvc_teste_membro.nome"));
		assertEquals("Azul", rows.get(1).getObject(Equipa.class).get("nome"));

		model.remove(rows.get(0));
		rows = model.load(null, "mvc_teste_membro.nome");
		assertEquals(1, rows.size());
		assertEquals("Rui", rows.get(0).get("mvc_teste_membro.nome"));
		assertEquals("Azul", rows.get(0).get("mvc_teste_equipa.nome"));
	}
}
