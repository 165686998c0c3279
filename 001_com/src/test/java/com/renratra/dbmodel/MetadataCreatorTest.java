/*
 * Runs MetadataCreator.main twice over emptied metadata tables and checks that two sample columns
 * are recorded once each with the right pk flag. It then captures what TestMain.main prints and
 * looks for the references between the two tables.
 */
package com.renratra.dbmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Both mains read jdbc:postgresql://db.example:5432/sample_db as db_user (db.example is this
 * machine); the metadata tables come from sql/schema.sql.
 */
public class MetadataCreatorTest {

	@Test
	public void mainsRecordAndPrintTheSchema() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://db.example:5432/sample_db", "db_user", "CHANGE_ME"); Statement st = c.createStatement()) {
			try (InputStream in = getClass().getResourceAsStream("/sql/schema.sql")) {
				st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			// Empties both tables so that only rows from the two runs below are counted.
			st.execute("TRUNCATE metadata_colunas, metadata_tabelas");
			MetadataCreator.main(new String[0]);
			MetadataCreator.main(new String[0]);
			// AND binds tighter than OR, so each column is matched with its own pk value; a count
			// of 2 with 2 distinct names means one row each, so the second run added no
			// duplicates.
			ResultSet rs = st.executeQuery("SELECT count(*), count(DISTINCT full_name) FROM metadata_colunas WHERE full_name = 'metadata_colunas.id' AND pk = 'y' OR full_name = 'metadata_tabelas.tabela' AND pk = 'n'");
			rs.next();
			assertEquals(2, rs.getInt(1));
			assertEquals(2, rs.getInt(2));
		}
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush and UTF-8 match the decoding below.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			TestMain.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text, text.contains("\tReferences: \n\t\tmetadata_tabelas { tabela_id }\n"));
		assertTrue(text, text.contains("\tReferenced by: \n\t\tmetadata_colunas\n"));
	}
}
