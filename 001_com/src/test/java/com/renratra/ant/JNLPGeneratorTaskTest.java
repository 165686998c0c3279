/*
 * Builds a throwaway application folder with two jars, version and app properties, runs
 * JNLPGeneratorTask on it outside any build file, and checks the test JNLP and the extension made
 * for the signed jar.
 */
package com.renratra.ant;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.ant.Project;
import org.junit.Test;

public class JNLPGeneratorTaskTest {

	@Test
	public void writesTheTestJnlpWithTheLibJarsAndAnExtensionForTheSignedOne() throws Exception {
		File app = Files.createTempDirectory("app").toFile();
		for (String dir : new String[]{"lib", "src", "properties/teste", "jnlp/production", "jnlp/test"}) new File(app, dir).mkdirs();
		jar(new File(app, "lib/plain.jar"), "a/A.class");
		// The META-INF .SF and .DSA entries make this jar count as signed, so it must land in its
		// own extension and not in the main jar list.
		jar(new File(app, "lib/signed.jar"), "META-INF/KEY.SF", "META-INF/KEY.DSA", "b/B.class");
		// major, minor and build give 2.1.7, which replaces $version in the title as "v2.1.7".
		Files.write(new File(app, "properties/version.properties").toPath(), "major=2\nminor=1\nbuild=7\n".getBytes());
		Files.write(new File(app, "properties/teste/app.properties").toPath(), ("app.appName=Agenda\napp.main-class=exemplo.Main\n"
				+ "app.resources.j2se.version=1.8+\njnlp.information.title=Agenda $version\njnlp.information.vendor=Exemplo\n"
				+ "jnlp.test.url=http://localhost/teste/\njnlp.production.url=http://localhost/\n").getBytes());
		JNLPGeneratorTask task = new JNLPGeneratorTask();
		// Gives the task the Project it would have inside an Ant build.
		task.setProject(new Project());
		task.setBasedir(app.getPath());
		task.setPropertiesDir(new File(app, "properties/teste").getPath());
		task.execute();
		String jnlp = new String(Files.readAllBytes(new File(app, "jnlp/test/Agenda.jnlp").toPath()), "UTF-8");
		assertTrue(jnlp, jnlp.contains("codebase=\"http://localhost/teste/\""));
		assertTrue(jnlp, jnlp.contains("<title>Agenda v2.1.7</title>"));
		assertTrue(jnlp, jnlp.contains("<application-desc main-class=\"exemplo.Main\" />"));
		// The order is checked: the application jar named after app.appName, then the unsigned lib
		// jars, then one extension per signed jar, named after that jar.
		assertTrue(jnlp, jnlp.matches("(?s).*<jar href=\"Agenda.jar\" />\\s*<jar href=\"lib/plain.jar\" />\\s*<extension name=\"signed\" href=\"signed.jnlp\" />.*"));
		String extension = new String(Files.readAllBytes(new File(app, "jnlp/extensions/test/signed.jnlp").toPath()), "UTF-8");
		assertTrue(extension, extension.contains("<jar href=\"lib/signed.jar\" />") && extension.contains("<component-desc"));
	}

	private static void jar(File file, String... entries) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				// One byte per entry; only the entry names matter here.
				zip.write(1);
			}
		}
	}
}
