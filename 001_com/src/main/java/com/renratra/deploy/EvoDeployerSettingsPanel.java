/*
 * Holds the deploy user and password for a project folder. fill reads deploy.user from the
 * project's build.properties into the user field, and getUsername and getPassword give the typed
 * values, or null when they are empty. save returns only the folder, not the credentials.
 */
package com.renratra.deploy;

import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * User and password that the build file's deploy gets. A project's build.properties may give the
 * user (key deploy.user); the password is always typed.
 */
public class EvoDeployerSettingsPanel extends EvoSwingFieldComponent<File> {
	private static final long serialVersionUID = 1L;

	private final JTextField fieldUser = new JTextField(12);
	private final PasswordField fieldPass = new PasswordField();
	private File projectDir = null;

	public EvoDeployerSettingsPanel() {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder("Deploy"));
		EvoPanel user = new EvoPanel(new GridLayout(0, 1, 0, 2));
		user.add(new JLabel("Utilizador"));
		user.add(fieldUser);
		EvoPanel fields = new EvoPanel(new GridLayout(0, 1, 0, 5));
		fields.add(user);
		fields.add(fieldPass);
		add(fields, BorderLayout.NORTH);
	}

	public JTextField getFieldUser() {
		return fieldUser;
	}

	public PasswordField getFieldPass() {
		return fieldPass;
	}

	/**
	 * Null when empty.
	 */
	public String getUsername() {
		return fieldUser.getText().isEmpty() ? null : fieldUser.getText();
	}

	/**
	 * Null when empty.
	 */
	public String getPassword() {
		String password = new String(fieldPass.getTextPassword().getPassword());
		return password.isEmpty() ? null : password;
	}

	@Override
	public void fill(File projectDir) {
		this.projectDir = projectDir;
		File file = projectDir == null ? null : new File(projectDir, "build.properties");
		// No project, or no build.properties, leaves the user field as it was.
		if (file != null && file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				Properties properties = new Properties();
				properties.load(in);
				// A file without deploy.user also keeps the field's current text.
				if (properties.getProperty("deploy.user") != null) fieldUser.setText(properties.getProperty("deploy.user"));
			} catch (Exception e) {
				// A file that cannot be read is logged, and the panel still fires the data change
				// event.
				ErrorLogger.logException(e);
			}
		}
		fireDataChanged();
	}

	@Override
	public File save() {
		return projectDir;
	}

	@Override
	public void clear() {
		// clear empties both fields but keeps the project folder, and fires no data change event.
		fieldUser.setText("");
		fieldPass.getTextPassword().setText("");
	}

	@Override
	public void setEnabled(boolean enabled) {
		fieldUser.setEnabled(enabled);
		// The password is enabled or disabled through its inner JPasswordField, not through the
		// panel around it.
		fieldPass.getTextPassword().setEnabled(enabled);
	}

	/**
	 * Password field under its label.
	 */
	public static class PasswordField extends EvoPanel {
		private static final long serialVersionUID = 1L;

		private final JPasswordField textPassword = new JPasswordField(12);

		public PasswordField() {
			super(new GridLayout(0, 1, 0, 2));
			add(new JLabel("Palavra-passe"));
			add(textPassword);
		}

		public JPasswordField getTextPassword() {
			return textPassword;
		}
	}
}
