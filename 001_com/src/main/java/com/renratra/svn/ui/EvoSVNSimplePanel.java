/*
 * Swing form for one checkout. The user types the repository and login, and the button asks the
 * controller to check out or update the current project folder. refreshProjectDir both sets that
 * folder and reads its Subversion info, showing the revision or an error in the state label. The
 * form starts on the default destination folder.
 */
package com.renratra.svn.ui;

import com.renratra.svn.EvoSVNBean;
import com.renratra.svn.EvoSVNConstants;
import com.renratra.svn.controller.EvoSVNController;
import com.renratra.swing.panel.EvoPanel;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Repository URL, user and password, and a button that checks the project out into the project
 * folder, or updates it there.
 */
public class EvoSVNSimplePanel extends EvoPanel implements EvoSVNInterface {
	private static final long serialVersionUID = 1L;

	private final JTextField fieldUrl = new JTextField(40);
	private final JTextField fieldUser = new JTextField(12);
	private final JPasswordField fieldPass = new JPasswordField(12);
	private final JButton buttonCheckout = new JButton("Obter do repositório");
	private final JLabel labelState = new JLabel();
	private EvoSVNController controller;
	private File projectDir = new File(EvoSVNConstants.DEFAULT_DESTINATION);

	public EvoSVNSimplePanel() {
		super("Subversion");
		// Two columns, so each label sits beside its field and the button shares the last row with
		// the state label.
		setLayout(new GridLayout(0, 2, 5, 2));
		add(new JLabel("Repositório (URL)"));
		add(fieldUrl);
		add(new JLabel("Utilizador"));
		add(fieldUser);
		add(new JLabel("Palavra-passe"));
		add(fieldPass);
		add(buttonCheckout);
		add(labelState);
		refreshProjectDir(projectDir);
		buttonCheckout.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The URL is trimmed but the user and password are taken as typed; setController
				// must be called first, or controller is still null here.
				controller.checkout(new EvoSVNBean(fieldUrl.getText().trim(), fieldUser.getText(), new String(fieldPass.getPassword())), projectDir);
			}
		});
	}

	@Override
	public void setController(EvoSVNController controller) {
		this.controller = controller;
	}

	@Override
	public Container asContainer() {
		return this;
	}

	/**
	 * Shows the working copy's revision, and its URL in the URL field.
	 */
	@Override
	public void refreshProjectDir(final File projectDir) {
		// Stored first, so the next button press checks out into this folder even if reading its
		// info fails.
		this.projectDir = projectDir;
		String state = "Pasta sem projecto";
		String url = null;
		if (SVNWCUtil.isVersionedDirectory(projectDir)) {
			SVNClientManager manager = SVNClientManager.newInstance();
			try {
				SVNInfo info = manager.getWCClient().doInfo(projectDir, SVNRevision.WORKING);
				state = "Revisão " + info.getRevision().getNumber();
				url = info.getURL().toString();
			} catch (Exception e) {
				// On failure, the exception message becomes the state text.
				state = e.getMessage();
			} finally {
				manager.dispose();
			}
		}
		final String text = state, foundUrl = url;
		// The Subversion query runs on the calling thread, often the controller's worker, while
		// the label and field are changed on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				labelState.setText(text);
				// The URL field changes only when a working copy was found; otherwise the user's
				// text stays.
				if (foundUrl != null) fieldUrl.setText(foundUrl);
			}
		});
	}

	@Override
	public void fill(EvoSVNBean bean) {
		fieldUrl.setText(bean.getUrl());
		fieldUser.setText(bean.getUsername());
		fieldPass.setText(bean.getPassword());
	}
}
