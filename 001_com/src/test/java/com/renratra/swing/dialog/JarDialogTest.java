/*
 * Builds a temporary folder holding a main jar, two 1 MiB library jars and a text file, opens
 * JarDialog on it and checks the names it returns. go runs on its own thread so the test thread
 * can wait for the dialog, click buttons found by their text on the event dispatch thread, and
 * then join.
 */
package com.renratra.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JarDialogTest {

	@Test(timeout = 30000)
	public void listsTheMainJarThenEvoLibrariesFirstAndGivesTheSelectedNames() throws Exception {
		File dir = Files.createTempDirectory("jars").toFile();
		new File(dir, "lib").mkdir();
		Files.write(new File(dir, "app.jar").toPath(), new byte[10]);
		Files.write(new File(dir, "lib/zeta.jar").toPath(), new byte[1024 * 1024]);
		Files.write(new File(dir, "lib/evo-base.JAR").toPath(), new byte[1024 * 1024]);
		Files.write(new File(dir, "lib/readme.txt").toPath(), new byte[1]);
		final JarDialog dialog = new JarDialog("Jars", dir.getPath(), "app");
		// outcome is null before the dialog has run.
		assertNull(dialog.outcome());
		Thread go = new Thread(() -> dialog.go());
		go.start();
		while (!dialog.isShowing()) Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {
			button(dialog, "Invert").doClick();
			button(dialog, "lib/zeta.jar").doClick();
			button(dialog, "Continue").doClick();
		});
		go.join(5000);
		// Invert followed by unchecking zeta leaves only evo-base, the upper-case extension
		// included, and each name is followed by a space; neither the main jar nor readme.txt end
		// up in the result.
		assertEquals("lib/evo-base.JAR ", dialog.outcome());
	}

	/**
	 * Depth-first search for the first button whose text equals the given text; returns null when
	 * none matches.
	 */
	private static AbstractButton button(Component c, String text) {
		if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text)) return (AbstractButton) c;
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) {
			AbstractButton found = button(child, text);
			if (found != null) return found;
		}
		return null;
	}
}
