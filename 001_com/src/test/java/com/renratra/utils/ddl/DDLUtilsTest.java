/*
 * Exercises the DDL constraint classes, whose toString gives the clause added with ALTER TABLE,
 * and DDLUtils.addForeignKey, checking the results in pg_constraint. Each test gets fresh ddl_pai
 * and ddl_filho tables with no constraints, and tearDown drops both and closes the manager.
 */
package com.renratra.utils.ddl;

import static org.junit.Assert.*;

import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.ddl.exceptions.ForeignKeyAlreadyExistsException;
import com.renratra.utils.ddl.exceptions.ForeignKeyNameAlreadyExistsException;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * DDLUtils reads the database of app.properties (test resources): evotest.
 */
public class DDLUtilsTest {
	private JDBCManager manager;
	private Executer exe;

	@Before
	public void setUp() throws Exception {
		manager = new JDBCManager("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres", 2, 1, null);
		exe = manager.getSharedExecuter(this);
		// Both tables go in one statement, so the order of foreign keys between them does not
		// matter.
		exe.executeQuery(new Update("DROP TABLE IF EXISTS ddl_filho, ddl_pai"));
		exe.executeQuery(new Update("CREATE TABLE ddl_pai (id INTEGER, codigo INTEGER, outro INTEGER)"));
		exe.executeQuery(new Update("CREATE TABLE ddl_filho (id INTEGER, pai_id INTEGER, outro_id INTEGER)"));
	}

	@After
	public void tearDown() throws Exception {
		exe.executeQuery(new Update("DROP TABLE ddl_filho, ddl_pai"));
		manager.close();
	}

	private Object constraintType(String name) throws Exception {
		// contype is a single letter: p, u or f for the constraints checked here.
		return exe.executeQuery(new Select("SELECT contype FROM pg_constraint WHERE conname = '" + name + "'")).get(0, 0);
	}

	@Test
	public void constraintsAndForeignKeysReachTheDatabase() throws Exception {
		// With no name given, the test expects the key to be named ddl_pai_id_pkey.
		DDLConstraint pk = new DDLPrimaryKeyConstraint(null, "id");
		pk.setTableName("ddl_pai");
		DDLConstraint un = new DDLUniqueConstraint("ddl_pai_un", Arrays.asList("codigo", "outro"));
		DDLConstraint fk = new DDLForeignKeyConstraint(null, "outro_id", "ddl_pai", "id");
		fk.setTableName("ddl_filho");
		// Both clauses are added in one ALTER TABLE statement.
		exe.executeQuery(new Update("ALTER TABLE ddl_pai ADD " + pk + ", ADD " + un));
		exe.executeQuery(new Update("ALTER TABLE ddl_filho ADD " + fk));
		assertEquals("p", constraintType("ddl_pai_id_pkey").toString());
		assertEquals("u", constraintType("ddl_pai_un").toString());
		assertEquals("f", constraintType("ddl_filho_outro_id_fkey").toString());

		// Returns true when the key named pai_fk has been created.
		assertTrue(DDLUtils.addForeignKey(exe, "ddl_filho", "pai_id", "ddl_pai", "id", "pai_fk"));
		assertEquals("f", constraintType("pai_fk").toString());
	}

	@Test
	public void aFieldOrNameAlreadyUsedIsRefused() throws Exception {
		// PostgreSQL requires the referenced column to be unique, so ddl_pai.id needs a primary
		// key before a foreign key can point at it.
		exe.executeQuery(new Update("ALTER TABLE ddl_pai ADD PRIMARY KEY (id)"));
		DDLUtils.addForeignKey(exe, "ddl_filho", "pai_id", "ddl_pai", "id", "pai_fk");
		try {
			// The same column pair under another name is refused, and the message names the key
			// that already exists.
			DDLUtils.addForeignKey(exe, "ddl_filho", "pai_id", "ddl_pai", "id", "outro_nome");
			fail();
		} catch (ForeignKeyAlreadyExistsException ex) {
			assertTrue(ex.getMessage().endsWith("Exists with name pai_fk"));
		}
		try {
			// A different column under a name that is already taken is refused with the name
			// exception.
			DDLUtils.addForeignKey(exe, "ddl_filho", "outro_id", "ddl_pai", "id", "pai_fk");
			fail();
		} catch (ForeignKeyNameAlreadyExistsException ex) {
			// the name is taken by the key of pai_id
		}
	}
}
