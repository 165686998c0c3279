package com.renratra.utils.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renratra.utils.date.EvoDate;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.function.SQLMD5;

import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the statements on PostgreSQL (evotest) through the executers.
 */
public class SQLStatementsDBTest {

	private static Executer exe;

	@BeforeClass
	public static void createTable() throws Exception {
		exe = new JDBCManager("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres", 4, 2, null).getSharedExecuter("sql");
		exe.executeQuery(new Update("DROP TABLE IF EXISTS sql_teste"));
		exe.executeQuery(new Update("CREATE TABLE sql_teste (id serial PRIMARY KEY, nome varchar(40), grupo int, criado timestamp, dados bytea)"));
	}

	private static int count(String nome) throws Exception {
		return exe.executeQuery(new Select(new String[] {"sql_teste"}, new String[] {"id"}, new Field("nome").isEqual(nome))).rowCount();
	}

	@Test
	public void insertUpdateSelectDelete() throws Exception {
		Integer id = exe.executeQuery(new Insert("sql_teste", new Assignment[] {new Assignment("nome", "O'Neil"), new Field("grupo").assign(null)})).get(0, 0);
		exe.executeQuery(new Insert("sql_teste", new Assignment[] {new Assignment("nome", "lote"), new Assignment("grupo", new Integer[] {7, 8})}));
		exe.executeQuery(new Update("sql_teste", new Assignment[] {new Assignment("grupo", 5)}, new Field("id").isEqual(id)));
		Integer found = exe.executeQuery(new Select2("sql_teste", new Field("nome").isEqual("O'Neil").and(new Field("grupo").isEqual(5)), "id")).get(0, 0);
		assertEquals(id, found);
		assertEquals(2, exe.executeQuery(new Select2("sql_teste", new SQLMD5(new Field("nome")).isEqual("6f57cbe6427164fdc93c1aa2da981773").or(new Field("grupo").isEqual(8)), "id")).rowCount());
		exe.executeQuery(new Delete("sql_teste", new Field("nome").isEqual("lote")));
		assertEquals(0, count("lote"));
	}

	@Test
	public void rollbackUndoesAndCommitKeeps() throws Exception {
		for (SQLQuery end : new SQLQuery[] {Rollback.ROLLBACK, Commit.COMMIT}) {
			exe.executeQuery(Begin.BEGIN);
			exe.executeQuery(new Insert("sql_teste", new Assignment[] {new Assignment("nome", "trx")}));
			exe.executeQuery(end);
		}
		assertEquals(1, count("trx"));
	}

	@Test
	public void blobInsertUpdateAndSelect() throws Exception {
		byte[] bytes = {1, 0, (byte) 255};
		Integer id = exe.executeQuery(new Insert("sql_teste", new Assignment[] {new Assignment("dados", bytes)})).get(0, 0);
		BlobSelect select = new BlobSelect("sql_teste", "dados", new Field("id").isEqual(id));
		assertArrayEquals(bytes, (byte[]) exe.executeQuery(select).get(0, 0));
		exe.executeQuery(new BlobUpdate("sql_teste", "dados", new byte[] {7}, new Field("id").isEqual(id)));
		assertArrayEquals(new byte[] {7}, (byte[]) exe.executeQuery(select).get(0, 0));
	}

	@Test
	public void evoQueryReadsLazilyAndWrapsDates() throws Exception {
		exe.executeQuery(new Insert("sql_teste", new Assignment[] {new Assignment("nome", "evo"), new Assignment("criado", Timestamp.valueOf("2020-03-04 05:06:00"))}));
		EvoQuery q = new EvoQuery(exe, new Select2("sql_teste", new Field("nome").isEqual("evo"), "nome", "criado"));
		assertTrue(q.hasValue());
		assertEquals("evo", q.getValue());
		Object date = q.getColumns(1).get(0).getValue(0);
		assertTrue(date instanceof EvoDate);
		assertEquals("04/03/2020 05:06", date.toString());
		try {
			new EvoQuery(exe, new Select2("sql_inexistente", new Field("nome").isEqual("evo"), "nome")).iterator().hasNext();
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void blobSelectKeepsTheResultOfItsOwnExecute() throws Exception {
		Integer id = exe.executeQuery(new Insert("sql_teste", new Assignment[] {new Assignment("dados", new byte[] {3, 4})})).get(0, 0);
		BlobSelect select = new BlobSelect("sql_teste", "dados", new Field("id").isEqual(id));
		select.execute(new ExecuterProvider() {
			public Executer getExecuter() {
				return exe;
			}
		});
		assertArrayEquals(new byte[] {3, 4}, (byte[]) select.getObjects()[0][0]);
	}
}
