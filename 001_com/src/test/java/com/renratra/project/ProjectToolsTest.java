/*
 * Checks that ProjectTools reads the version and project name through the properties loader set on
 * it, and that an app.appName entry in Singleton overrides the name. It also checks that
 * ProjectVersion and SoftwareVersion order first by their numbers and then by timestamp.
 */
package com.renratra.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.Singleton;

import org.junit.Test;

public class ProjectToolsTest {

	@Test
	public void versionsAndNameComeFromTheClasspathFiles() {
		ProjectTools tools = ProjectTools.getInstance();
		// evoteste.properties names the application (app.appName) and holds its timestamp
		tools.setPropertiesLoader(new EvoDefaultPropertiesLoader(null, "evoteste.properties", null, null));
		assertEquals("1.2.13", tools.getVersion().toString());
		// The software version is the plain version followed by the timestamp from the file, with
		// a space between them.
		assertEquals("1.2.13 20240131", tools.getSoftwareVersion().toString());
		assertEquals("evo", tools.getProjectName());
		// The override lives in the shared Singleton, so the finally block resets it to null and
		// later tests do not see it.
		Singleton.setInstance("app.appName", "outro");
		try {
			assertEquals("outro", tools.getProjectName());
		} finally {
			Singleton.setInstance("app.appName", null);
		}
	}

	@Test
	public void versionsCompareByNumberThenTimestamp() {
		ProjectVersion v = new ProjectVersion("evo", 1, 2, 10);
		assertTrue(v.compareTo(new ProjectVersion("evo", 1, 2, 9)) > 0);
		assertTrue(v.compareTo(new ProjectVersion("evo", 1, 3, 0)) < 0);
		// A version of another project compares as -1 even when its numbers are equal.
		assertEquals(-1, v.compareTo(new ProjectVersion("outro", 1, 2, 10)));
		assertTrue(new SoftwareVersion("evo", 1, 2, 3, "20240102").compareTo(new SoftwareVersion("evo", 1, 2, 3, "20240101")) > 0);
	}
}
