/*
 * Runs a DefaultDBObject through insert, read, update and delete against a scratch b3_carro table,
 * using a JDBCManager registered in Singleton as the default database manager. Each step builds a
 * fresh object on the same provider after flushing it, so every checked value comes from the table
 * rather than from a cached object. The table is created at the start and dropped in finally.
 */
package com.renratra.utils.datadb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renratra.utils.Singleton;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.SQLQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;

import org.junit.Test;

public class DefaultDataProviderTest {

	private static final String URL = "jdbc:postgresql://localhost:5432/evotest";

	private static DefaultDBObject car(DefaultDataProvider provider) {
		// One data column, cor, keyed by the id column; the object addresses it as table.column,
		// the form the data maps below use.
		DBDataTable table = new DBDataTable("b3_carro", new String[]{"cor"}, null, "id");
		return new DefaultDBObject(new String[]{"b3_carro.cor"}, new DBDataTable[]{table}, provider);
	}

	@Test
	public void recordIsInsertedReadUpdatedAndDeleted() throws Exception {
		Connection con = DriverManager.getConnection(URL, "postgres", "postgres");
		con.createStatement().execute("DROP TABLE IF EXISTS b3_carro; CREATE TABLE b3_carro (id serial PRIMARY KEY, cor varchar(20))");
		try {
			// The manager is registered before the provider and objects are created.
			Singleton.setInstance("DEFAULT_DBMANAGER", new JDBCManager(URL, "postgres", "postgres", 2, 1, new SQLQuery[0]));
			DefaultDataProvider provider = DefaultDataProvider.getProvider("b3_carros");
			DefaultDBObject car = car(provider);
			car.setPlainData(Collections.<String, Object>singletonMap("b3_carro.cor", "azul"));
			car.save();
			// Saving a new object inserts it, and the serial key is read back through getID.
			Integer id = car.getID();

			// flush empties the cache, so each load below reads the table
			provider.flush();
			DefaultDBObject read = car(provider);
			read.load(id);
			assertEquals("azul", read.getPlainData().get("b3_carro.cor"));
			read.setPlainData(Collections.<String, Object>singletonMap("b3_carro.cor", "verde"));
			read.save();
			provider.flush();
			read = car(provider);
			read.load(id);
			assertEquals("verde", read.getPlainData().get("b3_carro.cor"));

			read.delete();
			provider.flush();
			read = car(provider);
			read.load(id);
			// After delete, loading the same id gives no value for cor, rather than an exception.
			assertNull(read.getPlainData().get("b3_carro.cor"));
		}
		finally {
			// Runs even when an assertion fails, so the table never outlives the test.
			con.createStatement().execute("DROP TABLE b3_carro");
			con.close();
		}
	}
}
