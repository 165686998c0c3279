/*
 * Runs ProguardTask on a small map file and reads back the evo_proguard_maps row it writes,
 * checking version, file name and exact bytes. It needs a reachable PostgreSQL: the schema is
 * applied and earlier rows for the project are deleted first, so the one row read is the new one.
 */
package com.renratra.ant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.utils.strings.UnicodeChecker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.tools.ant.Project;
import org.junit.After;
import org.junit.Test;

public class ProguardTaskTest {

	/**
	 * UnicodeChecker's double-slash setting is static; resetting it keeps a value left by this run
	 * from reaching later tests in the same JVM.
	 */
	@After
	public void restoreUnicode() {
		UnicodeChecker.setUseDoubleSlash(false);
	}

	/**
	 * The 60 s limit ends the test if the database or the task stalls.
	 */
	@Test(timeout = 60000)
	public void storesTheMapFileAsARowOfEvoProguardMaps() throws Exception {
		String url = "jdbc:postgresql://db.example:5436/evo_logging";
		try (Connection c = DriverManager.getConnection(url, "postgres", "")) {
			c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			c.createStatement().execute("DELETE FROM evo_proguard_maps WHERE nome_projecto = 'agenda-teste'");
		}
		File map = File.createTempFile("proguard", ".map");
		// A two-line map; the stored column must equal these bytes exactly.
		byte[] content = "exemplo.Main -> a:\n    void main(java.lang.String[]) -> a\n".getBytes(StandardCharsets.UTF_8);
		Files.write(map.toPath(), content);
		ProguardTask task = new ProguardTask();
		task.setProject(new Project());
		task.setFilePath(map.getPath());
		task.setFileName("proguard.map");
		task.setProjectName("agenda-teste");
		task.setVersion("2.1.7");
		task.execute();
		try (Connection c = DriverManager.getConnection(url, "postgres", "")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT versao, nome_ficheiro, file FROM evo_proguard_maps WHERE nome_projecto = 'agenda-teste'");
			assertTrue(rs.next());
			assertEquals("2.1.7", rs.getString(1));
			assertEquals("proguard.map", rs.getString(2));
			assertArrayEquals(content, rs.getBytes(3));
		}
	}
}
