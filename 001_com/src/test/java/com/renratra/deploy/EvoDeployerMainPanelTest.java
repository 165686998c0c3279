/*
 * Imports a made-up project into a local file-based Subversion repository, then drives
 * EvoDeployerMainPanel to check out trunk, tick the app1 application, type the deploy password and
 * press Deploy. The checks cover the completion dialog, the revision in the log area and the files
 * that the project's app-deploy target writes.
 */
package com.renratra.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.SwingSearch;
import com.renratra.svn.EvoSVNBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

public class EvoDeployerMainPanelTest {

	@Test(timeout = 120000)
	public void checksTheProjectOutAndRunsAppDeployForTheTickedApplication() throws Exception {
		// Surefire sets the system property basedir, which Ant would take as the build's base folder.
		System.clearProperty("basedir");
		File work = Files.createTempDirectory("deploy").toFile();
		File project = madeUpProject(new File(work, "agenda"));
		// Registers file-based repository access, without which the local repository URLs cannot
		// be opened.
		FSRepositoryFactory.setup();
		SVNURL trunk = SVNRepositoryFactory.createLocalRepository(new File(work, "repo"), true, false).appendPath("agenda/trunk", false);
		SVNClientManager svn = SVNClientManager.newInstance();
		// The import creates revision 1, which the log area must show after checkout.
		svn.getCommitClient().doImport(project, trunk, "agenda", null, false, true, SVNDepth.INFINITY);
		svn.dispose();
		File checkout = new File(work, "checkout");
		EvoDeployerMainPanel panel = new EvoDeployerMainPanel();
		SwingUtilities.invokeAndWait(() -> {
			panel.fill(new EvoSVNBean(trunk.toString(), "", ""));
			panel.fieldProjectDir.fill(Arrays.asList(checkout));
			SwingSearch.button(panel, "Obter do repositório").doClick();
		});
		AbstractButton app = null;
		// The app1 check box, named like the properties/app1 folder, appears only after the
		// checkout, so the test polls for it every 100 ms; the 120 s limit ends a wait that never
		// succeeds.
		while (app == null) {
			Thread.sleep(100);
			app = SwingSearch.find(panel, JCheckBox.class, c -> "app1".equals(c.getText()));
		}
		AbstractButton deploy = SwingSearch.button(panel, "Deploy");
		AbstractButton tick = app;
		SwingUtilities.invokeAndWait(() -> {
			// Picks the password field inside EvoDeployerSettingsPanel, not any other password
			// field on the panel.
			SwingSearch.find(panel, JPasswordField.class, f -> SwingUtilities.getAncestorOfClass(EvoDeployerSettingsPanel.class, f) != null).setText("segredo");
			tick.doClick();
			// Deploy must be enabled by now, with app1 ticked.
			assertTrue(deploy.isEnabled());
			deploy.doClick();
		});
		JOptionPane done = SwingSearch.inWindow(JOptionPane.class);
		assertEquals("Deploy completed", done.getMessage());
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(done).dispose());
		assertTrue(SwingSearch.find(panel, JTextArea.class, a -> true).getText().contains("Rev. 1"));
		// The file name comes from deploy.user in build.properties; the text is deploy.version and
		// deploy.password as the panel passed them to Ant, the password being the one typed above.
		assertEquals("build segredo", new String(Files.readAllBytes(new File(checkout, "uploaded/deployer.txt").toPath())));
		assertTrue(new File(checkout, "uploaded/test/Agenda.jnlp").isFile());
		// The deploy must leave no JNLP behind in jnlp/test once it is uploaded.
		assertFalse(new File(checkout, "jnlp/test/Agenda.jnlp").exists());
	}

	/**
	 * Its app-deploy writes the application's JNLP and "uploads" it, with the credentials, to the
	 * folder uploaded.
	 */
	private static File madeUpProject(File project) throws Exception {
		for (String dir : new String[]{"lib", "src", "properties/app1", "jnlp/production", "jnlp/test"}) new File(project, dir).mkdirs();
		Files.write(new File(project, "properties/version.properties").toPath(), "major=1\nminor=0\nbuild=3\n".getBytes());
		Files.write(new File(project, "properties/app1/app.properties").toPath(), ("app.appName=Agenda\napp.main-class=exemplo.Main\n"
				+ "app.resources.j2se.version=1.8+\njnlp.information.title=Agenda\njnlp.information.vendor=Exemplo\n").getBytes());
		Files.write(new File(project, "build.properties").toPath(), "deploy.user=deployer\n".getBytes());
		// build.xml loads no property files, so properties.dir, deploy.version, deploy.password
		// and deploy.user must all come from the panel's Ant run.
		Files.write(new File(project, "build.xml").toPath(), ("<project name=\"agenda\">\n"
				+ "\t<taskdef name=\"jnlp\" classname=\"com.renratra.ant.JNLPGeneratorTask\"/>\n"
				+ "\t<target name=\"app-deploy\">\n"
				+ "\t\t<jnlp basedir=\"${basedir}\" propertiesDir=\"${properties.dir}\"/>\n"
				+ "\t\t<copy todir=\"${basedir}/uploaded\"><fileset dir=\"${basedir}/jnlp\" includes=\"**/*.jnlp\"/></copy>\n"
				+ "\t\t<echo file=\"${basedir}/uploaded/${deploy.user}.txt\" message=\"${deploy.version} ${deploy.password}\"/>\n"
				+ "\t</target>\n</project>\n").getBytes());
		return project;
	}
}
