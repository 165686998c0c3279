/*
 * A Swing panel that lets a user pick a project folder (optionally filled by an SVN checkout),
 * choose deploy targets and enter credentials. It then runs the Ant build file's app-deploy target
 * once per selected properties folder and streams build output into a console. Changing the folder
 * refills the project, SVN and settings panels, and any change to targets or credentials
 * re-evaluates whether Deploy is enabled. Deployment runs through runAsynchronously, with each
 * build on its own thread that is joined before the next starts, so builds run one after another.
 * After each build, .jnlp files under a sibling jnlp directory are deleted.
 */
package com.renratra.deploy;

import com.renratra.svn.EvoSVNAdapter;
import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.EvoSVNConstants;
import com.renratra.svn.controller.EvoSVNController;
import com.renratra.svn.ui.EvoSVNInterface;
import com.renratra.svn.ui.EvoSVNSimplePanel;
import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.filechooser.EvoFileChooserField;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.ScrollPaneConstants;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public class EvoDeployerMainPanel extends EvoPanel {

	private static final long serialVersionUID = 1L;

	private final EvoSVNInterface panelSVN = new EvoSVNSimplePanel();

	/**
	 * The controller is built around panelSVN here, and setupComponents later hands it back to the
	 * panel, linking the two both ways.
	 */
	private final EvoSVNController controllerSVN = new EvoSVNController(panelSVN);

	protected final EvoFileChooserField fieldProjectDir = new EvoFileChooserField(true, true);

	private final EvoDeployerProjectPanel panelProject = new EvoDeployerProjectPanel();

	private final EvoDeployerSettingsPanel panelSettings = new EvoDeployerSettingsPanel();

	private final EvoScrollableTextArea console = new EvoScrollableTextArea(10, 15);

	private final JProgressBar progressDeploy = new JProgressBar();

	private final JButton buttonDeploy = new JButton("Deploy");

	private final JButton buttonAbort = new JButton("Abort");

	public static void main(String[] args) {
		// Runs the panel on its own through EvoComponentTester.
		EvoComponentTester.test(new EvoDeployerMainPanel());
	}

	/**
	 * Components are set up before layout and listeners. The default folder is therefore filled
	 * before any listener is registered, and that initial fill triggers no refresh.
	 */
	public EvoDeployerMainPanel() {
		super();
		setupComponents();
		setupLayout();
		setupListeners();
		setPreferredSize(new Dimension(1024, 700));
	}

	private void setupComponents() {
		fieldProjectDir.setLabel("Project Folder");
		setDefaultDestination();
		progressDeploy.setIndeterminate(false);
		// Both buttons start disabled; Deploy becomes enabled only through setupEnable.
		buttonAbort.setEnabled(false);
		buttonDeploy.setEnabled(false);
		progressDeploy.setStringPainted(true);
		// Lines don't wrap, so long build output scrolls sideways.
		console.getScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		console.getTextArea().setEditable(false);
		console.getTextArea().setLineWrap(false);
		console.getTextArea().setWrapStyleWord(false);

		// Completes the two-way link between the SVN panel and its controller.
		panelSVN.setController(controllerSVN);
	}

	private void setupLayout() {
		// Layout: SVN panel and folder chooser on top, settings on the right, target list in the
		// centre, and the console at the bottom above the button and progress bar.
		EvoPanel panelNorth = new EvoPanel(new BorderLayout());
		panelNorth.add(panelSVN.asContainer(), BorderLayout.CENTER);
		panelNorth.add(fieldProjectDir, BorderLayout.SOUTH);

		EvoPanel panelButtons = new EvoPanel(new BorderLayout());
		panelButtons.add(buttonDeploy, BorderLayout.WEST);
		panelButtons.add(buttonAbort, BorderLayout.EAST);

		EvoPanel panelBottomBar = new EvoPanel(new BorderLayout());
		panelBottomBar.add(panelButtons, BorderLayout.WEST);
		panelBottomBar.add(progressDeploy);

		EvoPanel panelBottom = new EvoPanel(new BorderLayout());
		panelBottom.add(panelBottomBar, BorderLayout.SOUTH);
		panelBottom.add(console);

		setLayout(new BorderLayout(5, 5));
		add(panelNorth, BorderLayout.NORTH);
		add(panelSettings, BorderLayout.EAST);

		add(panelProject, BorderLayout.CENTER);
		add(panelBottom, BorderLayout.SOUTH);
	}

	private void setupListeners() {
		fieldProjectDir.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				refreshProjectDir();
			}
		});
		panelProject.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				setupEnable();
			}
		});
		panelSettings.registerControllerListener(new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController) {
				setupEnable();
			}
		});
		buttonDeploy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deploy();
			}
		});
		// During a checkout Deploy and the folder field are locked. When it ends both are
		// re-evaluated and the folder is reloaded, because the checkout may have changed its
		// contents.
		controllerSVN.addUpdateListener(new EvoSVNAdapter() {
			@Override
			public void checkoutStarted() {
				buttonDeploy.setEnabled(false);
				fieldProjectDir.setEnabled(false);
			}

			@Override
			public void checkoutEnded() {
				fieldProjectDir.setEnabled(true);
				setupEnable();
				refreshProjectDir();
			}

			@Override
			public void onUpdateEvent(String output) {
				log(output);
			}

			@Override
			public void onUpdateComplete(long revision) {
				log("Rev. " + revision);
			}
		});
		// Deploy availability is also re-checked on every key release in the user and password
		// fields, not only on controller change events.
		KeyAdapter ka = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				setupEnable();
			}
		};
		panelSettings.getFieldPass().getTextPassword().addKeyListener(ka);
		panelSettings.getFieldUser().addKeyListener(ka);
	}

	private void deploy() {
		System.out.println("----------------");
		System.out.println("----------------");
		System.out.println("DEPLOY");
		System.out.println("----------------");
		System.out.println("----------------");
		// Deploy is disabled before the selection is read. If nothing is selected it stays
		// disabled until a later field or key change calls setupEnable.
		buttonDeploy.setEnabled(false);
		List<File> selected = panelProject.getSelectedTargets();
		if (!selected.isEmpty()) {
			deploy(panelProject.getAntFile(), selected);
		}
	}

	private void progress(String appName, int value) {
		progressDeploy.setValue(value);
		// With three folders, the second one shows "Deploying appA (2/3)".
		progressDeploy.setString("Deploying " + appName + " (" + value + "/" + progressDeploy.getMaximum() + ")");
	}

	private void deploy(final File buildFile, final List<File> propertiesDirs) {
		progressDeploy.setMinimum(0);
		// The maximum is the folder count, and i is incremented before each build, so the bar
		// shows the position of the app now deploying.
		progressDeploy.setMaximum(propertiesDirs.size());
		runAsynchronously(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				for (final File file : propertiesDirs) {
					String appName = getProjectName(file);
					progress(appName, ++i);
					deploy(appName, buildFile, file);
				}
				// The dialog is modal, so Deploy is re-enabled only after it is closed.
				JOptionPane.showMessageDialog(EvoDeployerMainPanel.this, "Deploy completed", "Done", JOptionPane.INFORMATION_MESSAGE);
				buttonDeploy.setEnabled(true);
			}
		});
	}

	/**
	 * Synchronized on the panel so messages from build threads and SVN callbacks append one at a
	 * time. Each message is preceded by a newline, and the view scrolls to the bottom.
	 */
	private synchronized void log(String what) {
		console.append("\n");
		console.append(what);
		JScrollBar bar = console.getScrollPane().getVerticalScrollBar();
		bar.setValue(bar.getMaximum());
	}

	private void deploy(final String appName, final File buildFile, final File propertiesDir) {
		try {
			// The build runs on its own thread, but join below blocks the caller until it ends, so
			// builds never overlap and JNLP cleanup follows each build.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Project p = new Project();
						// These properties are set before init and parse so the build file sees
						// the selected folder and the entered credentials.
						p.setProperty("properties.dir", propertiesDir.getAbsolutePath());
						p.setProperty("deploy.version", "build");
						p.setProperty("deploy.user", panelSettings.getUsername());
						p.setProperty("deploy.password", panelSettings.getPassword());
						p.setUserProperty("ant.file", buildFile.getAbsolutePath());
						p.init();

						p.addBuildListener(new BuildListener() {

							@Override
							public void taskStarted(BuildEvent evt) {
							}

							@Override
							public void taskFinished(BuildEvent evt) {
							}

							@Override
							public void targetStarted(BuildEvent evt) {
								log("Target started: " + evt.getTarget().getName());
							}

							@Override
							public void targetFinished(BuildEvent evt) {
								log("Target finished: " + evt.getTarget().getName());
							}

							@Override
							public void messageLogged(BuildEvent evt) {
								// Ant priorities below 3 are error, warning and info; verbose and
								// debug messages are dropped.
								if (evt.getPriority() < 3) {
									log(evt.getMessage());
								}
							}

							@Override
							public void buildStarted(BuildEvent evt) {
								log("Build started: " + evt.getProject());
							}

							@Override
							public void buildFinished(BuildEvent evt) {
								log("Build finished: " + evt.getProject());
							}
						});
						ProjectHelper helper = ProjectHelper.getProjectHelper();
						// The helper is registered under ant.projectHelper before parsing, as
						// Ant's embedding sequence requires.
						p.addReference("ant.projectHelper", helper);
						helper.parse(p, buildFile);
						p.executeTarget("app-deploy");
					} catch (Exception e) {
						// Failures are both written to the console and shown. The thread still
						// ends normally, so clearJNLP runs after a failed build too.
						log(ErrorLogger.convertThrowableToString(e));
						ErrorLogger.logExceptionAndShow(e);
					}
				}
			});
			t.start();
			t.join();
			clearJNLP(propertiesDir);

		}
		catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private void clearJNLP(File propertiesDir) {
		System.out.println("----------------");
		System.out.println("----------------");
		System.out.println("CLEAR JNLPS");
		System.out.println("----------------");
		System.out.println("----------------");
		// Removes the parent folder's name from the parent's path and appends "jnlp". For
		// /work/conf/appA the parent is /work/conf, which gives /work/jnlp.
		String jnlpDir = propertiesDir.getParentFile().getAbsolutePath().replace(propertiesDir.getParentFile().getName(), "");
		jnlpDir += "jnlp";
		File dir = new File(jnlpDir);
		// listFiles returns null when the directory is missing, and the resulting exception is
		// caught by the catch in the three-argument deploy.
		for (File f : dir.listFiles()) {
			deleteFiles(f);
		}
	}


	/**
	 * Recurses into non-hidden directories and deletes only non-hidden files ending in .jnlp.
	 * Directories themselves are kept, and the result of delete is ignored.
	 */
	private void deleteFiles(File f) {

		if (f.isDirectory() && !f.isHidden()) {
			for (File file : f.listFiles()) {
				deleteFiles(file);
			}
		} else {
			if (!f.isDirectory() && !f.isHidden()) {
				if (f.getName().endsWith(".jnlp")) {
					f.delete();
				}
			}
		}
	}

	/**
	 * Reads app.appName from app.properties in the folder; any failure is logged and null is
	 * returned, which then appears as "null" in the progress text.
	 */
	private String getProjectName(final File propertiesDir) {
		String result = null;
		try {
			Properties p = new Properties();
			p.load(new FileInputStream(new File(propertiesDir, "app.properties")));
			result = p.getProperty("app.appName");
		}
		catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return result;
	}

	private void setupEnable() {
		// Deploy needs at least one selected target plus non-null user and password values.
		buttonDeploy.setEnabled(!panelProject.getSelectedTargets().isEmpty() && panelSettings.getUsername() != null && panelSettings.getPassword() != null);
	}

	private File getProjectDir() {
		// Only the first chosen folder is used; no selection yields null.
		List<File> selected = fieldProjectDir.save();
		return selected != null && !selected.isEmpty() ? selected.get(0) : null;
	}

	private void refreshProjectDir() {
		File projectDir = getProjectDir();
		// A null folder leaves all three panels unchanged.
		if (projectDir != null) {
			panelProject.fill(projectDir);
			panelSVN.refreshProjectDir(projectDir);
			panelSettings.fill(projectDir);
		}
	}

	public void fill(EvoSVNBean bean) {
		panelSVN.fill(bean);
	}

	private void setDefaultDestination() {
		List<File> defaultDestination = new LinkedList<>();
		defaultDestination.add(new File(EvoSVNConstants.DEFAULT_DESTINATION));
		fieldProjectDir.fill(defaultDestination);
	}
}
