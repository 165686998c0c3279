/*
 * Runs the provider against a live PostgreSQL database through two map-backed row classes whose
 * tables are recreated before the tests. The provider is reached only after the factory and
 * connection are registered in the registry. Saving, loading by key or column, refreshing,
 * filtered and joined listing, XML export and deleting are checked in turn. Then explicit
 * transactions are checked, and so are failing saves: none may leave work pending on the
 * provider's connection or notify a listener.
 */
package com.renratra.entity.evo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.ProviderRegistry;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.entity.utils.ObjectPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Field;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

public class EvoDataProviderTest {
	private static final String URL = "jdbc:postgresql://localhost:5432/evotest";
	private static EvoDataProvider provider;

	/** A row whose columns are kept in a map; the key column is "id". */
	public abstract static class Row extends EvoDataObject<ObjectPrimaryKey> {
		/**
		 * Column values by bare column name; the key column is kept apart, in the key field.
		 */
		private final Map<String, Object> values = new HashMap<String, Object>();
		private ObjectPrimaryKey key;

		/**
		 * One dirty flag per column name, in the order getFieldNames gives.
		 */
		protected Row() {
			dirtyProperties = new boolean[getFieldNames().length];
		}

		protected String getClassIdentifier() { return getClass().getName(); }
		/**
		 * Names may come qualified by table, so the part before the first dot is dropped:
		 * "evo_teste_pessoa.nome" becomes "nome". A name with no dot gives indexOf -1, and +1
		 * keeps the whole name.
		 */
		protected void rawSet(String name, Object value) {
			name = name.substring(name.indexOf('.') + 1);
			if (!name.equals("id")) {
				values.put(name, value);
			} else if (value == null) {
				key = null;
			} else {
				key = new ObjectPrimaryKey(getTableName(), "id");
				key.setValue(value);
			}
		}
		/**
		 * The id is read from the key's first value; all other names come from the map.
		 */
		protected Object rawGet(String name) { return name.equals("id") ? (key == null ? null : key.get(0)) : values.get(name); }
		public ObjectPrimaryKey getPrimaryKey() { return key; }
		/**
		 * prepare runs before the read, and its checked exception is rethrown unchecked so callers
		 * in the tests need no handling.
		 */
		public Object get(String name) {
			try {
				prepare(name);
			} catch (EvoDataException e) {
				throw new RuntimeException(e);
			}
			return rawGet(name);
		}
		/**
		 * preProcess sees the new value before it is stored.
		 */
		public void set(String name, Object value) {
			try {
				preProcess(name, value);
			} catch (EvoDataException e) {
				throw new RuntimeException(e);
			}
			rawSet(name, value);
		}
		public String[] getFieldNamesFull() { return getDBFieldNamesFull(); }
		public String[] getDBFieldNames() { return getFieldNames(); }
		public String[] getDefaultLoadSet() { return getFieldNames(); }
		public void initLazyLoadFields() { }
		/**
		 * Gives null, not -1, for a name outside the column list, so "id" has no index: for
		 * Pessoa, "idade" gives 1 and "id" gives null.
		 */
		public Integer getFieldIndex(String name) { int i = Arrays.asList(getFieldNames()).indexOf(name); return i < 0 ? null : i; }
		public Class<?> getFieldClass(String name) { return Object.class; }
		/**
		 * The key read from a result cell goes through rawSet, so it becomes an ObjectPrimaryKey
		 * on the row's table.
		 */
		protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int column) { rawSet("id", array.get(row, column)); }
		public boolean isPropertyLoaded(String name) { return true; }
		public String getPrimaryKeyName() { return "id"; }
		public String[] getPrimaryKeyNames() { return new String[] {"id"}; }
	}

	public static class Grupo extends Row {
		public String[] getFieldNames() { return new String[] {"nome"}; }
		public String getTableName() { return "evo_teste_grupo"; }
	}

	public static class Pessoa extends Row {
		public String[] getFieldNames() { return new String[] {"nome", "idade", "grupo_id"}; }
		public String getTableName() { return "evo_teste_pessoa"; }
	}

	@BeforeClass
	public static void createTables() throws Exception {
		// Both tables are dropped and recreated, so each run starts empty with fresh serial ids;
		// pessoa's foreign key needs grupo to exist first.
		try (Connection c = DriverManager.getConnection(URL, "postgres", "postgres"); Statement st = c.createStatement()) {
			st.execute("DROP TABLE IF EXISTS evo_teste_pessoa, evo_teste_grupo");
			st.execute("CREATE TABLE evo_teste_grupo (id serial PRIMARY KEY, nome varchar(40))");
			st.execute("CREATE TABLE evo_teste_pessoa (id serial PRIMARY KEY, nome varchar(40), idade integer, grupo_id integer REFERENCES evo_teste_grupo)");
		}
		ConnectionIdentity conn = new ConnectionIdentity(URL, "postgres");
		conn.setPassword("postgres");
		ProviderRegistry.registerDefaultProviderFactory(new EvoDataProviderFactory());
		ProviderRegistry.registerDefaultConnection(conn);
		provider = (EvoDataProvider) ProviderRegistry.getDefaultProvider(conn);
	}

	/**
	 * Saves at once so the returned row has its id; a null grupo leaves grupo_id null.
	 */
	private static Pessoa pessoa(String nome, int idade, Grupo grupo) throws Exception {
		Pessoa p = new Pessoa();
		p.set("nome", nome);
		p.set("idade", idade);
		p.set("grupo_id", grupo == null ? null : grupo.getID());
		p.save();
		return p;
	}

	@Test
	public void objectsAreSavedLoadedListedAndDeleted() throws Exception {
		Grupo g = new Grupo();
		g.set("nome", "A");
		g.save();
		Pessoa ana = pessoa("Ana", 30, g);
		pessoa("Rui", 20, g);
		pessoa("Eva", 40, null);
		assertNotNull(ana.getID());
		// Loading by id is expected to give the very instance that was saved, not a copy.
		assertSame(ana, provider.load(Pessoa.class, ana.getID()));

		ana.set("idade", 31);
		ana.save();
		// The cache is emptied so the next load reads the committed row from the database.
		provider.clearCache();
		assertEquals(31, provider.load(Pessoa.class, "Ana", "nome").get("idade"));
		// The unsaved 99 is thrown away by refresh, which brings back the stored 31.
		ana.set("idade", 99);
		ana.refresh();
		assertEquals(31, ana.get("idade"));

		// Only rows with idade of 26 or more: Ana at 31 and Eva at 40 pass and Rui at 20 does not,
		// and they come back in that order.
		List<Pessoa> adultos = provider.listLoad(Pessoa.class, new Field("idade").isGreaterOrEqual(26), new String[] {"nome"}, null);
		assertEquals("Ana", adultos.get(0).get("nome"));
		assertEquals("Eva", adultos.get(1).get("nome"));
		assertEquals(2, adultos.size());

		// The join drops Eva, who has no grupo, so there are two rows, ordered by name: Ana, then
		// Rui.
		List<EvoJoinObject> rows = provider.listLoad(Collections.singletonList(new ForeignKey(Pessoa.class, "grupo_id", Grupo.class)), null, "evo_teste_pessoa.nome");
		assertEquals(2, rows.size());
		assertSame(g, rows.get(0).getObject(Grupo.class));
		assertEquals("Rui", rows.get(1).get("evo_teste_pessoa.nome"));

		Element xml = ana.toXML();
		assertEquals("evo_teste_pessoa", xml.getName());
		assertEquals("true", xml.getChild("id").getAttributeValue("primaryKey"));
		assertEquals("31", xml.getChildText("idade"));

		ana.delete();
		assertNull(provider.load(Pessoa.class, ana.getID()));
	}

	@Test
	public void onlyCommittedSavesStay() throws Exception {
		// B is saved and rolled back and C is saved and committed, each in its own transaction, so
		// only C may be found afterwards.
		for (String nome : new String[] {"B", "C"}) {
			Object trx = provider.begin();
			Grupo g = new Grupo();
			g.set("nome", nome);
			g.save(trx);
			if (nome.equals("B")) {
				provider.rollback(trx);
			} else {
				provider.commit(trx);
			}
		}
		assertNull(provider.load(Grupo.class, "B", "nome"));
		assertNotNull(provider.load(Grupo.class, "C", "nome"));
	}

	@Test
	public void failedSavesLeaveNoTransactionOnTheSharedConnection() throws Exception {
		Pessoa semGrupo = new Pessoa();
		semGrupo.set("nome", "Sem grupo");
		semGrupo.set("grupo_id", -1);
		final List<Object> guardados = new ArrayList<Object>();
		// The listener counts saves reported as done; none of the failing saves may reach it.
		semGrupo.registerListener(new ObjectSavedInterface() {
			public void objectSaved(EvoDataObject<?> object) {
				guardados.add(object);
			}
		});
		try {
			semGrupo.save();
			fail();
		} catch (EvoDataException e) {
		}
		try {
			// The cast picks the overload taking a transaction, here with null.
			semGrupo.save((Object) null);
			fail();
		} catch (EvoDataException e) {
		}
		Object trx = provider.begin();
		try {
			semGrupo.save(trx);
			fail();
		} catch (EvoDataException e) {
			provider.rollback(trx);
		}
		// Three open transactions each insert a pending grupo without committing.
		Object[] trxs = {provider.begin(), provider.begin(), provider.begin()};
		for (Object t : trxs) {
			Grupo g = new Grupo();
			g.set("nome", "Pendente");
			g.save(t);
		}
		provider.clearCache();
		// The listing runs outside those transactions and is expected to see none of their rows;
		// they are rolled back only after it.
		List<Grupo> vistos = provider.listLoad(Grupo.class, new Object[] {"Pendente"}, new String[] {"nome"}, null);
		for (Object t : trxs) {
			provider.rollback(t);
		}
		assertEquals(0, vistos.size());
		assertEquals(0, guardados.size());
	}
}
