/*
 * Collects a user name and password and passes them to a Connector, whose boolean answer decides
 * whether the dialog closes. go packs, centers and shows it modally, so the call returns only
 * after an accepted login, Cancelar or the close control. outcome then tells which happened.
 * Errors and refusals are reported in labelMessage.
 */
package com.renratra.swing.dialog;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.window.Connector;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Modal login: asks for the user and password until the connector accepts them or the user gives
 * up. A refused login is told in the dialog, which stays open for another try.
 */
public class LoginDialog extends EvoDialog {
	private static final long serialVersionUID = 1L;
	static final String MESSAGE_REFUSED = "Utilizador e/ou palavra-passe inv" + (char)225 + "lidos.";

	private final Connector connector;
	final JTextField textUser = new JTextField(15);
	final JPasswordField textPassword = new JPasswordField(15);
	/**
	 * Holds a space so its row keeps its height before any message is shown.
	 */
	final JLabel labelMessage = new JLabel(" ");
	final JButton buttonLogin = new JButton("Entrar");
	final JButton buttonCancel = new JButton("Cancelar");
	/**
	 * True once the connector accepted a login; null while it has not.
	 */
	private Boolean outcome = null;

	public LoginDialog(String title, Image icon, Connector connector, Frame owner) {
		super(owner);
		this.connector = connector;
		setTitle(title);
		setIconImage(icon);
		setModal(true);
		setResizable(false);
		setupComponents();
		setupListeners();
	}

	private void setupComponents() {
		labelMessage.setForeground(Color.RED);
		JPanel panel = new JPanel(new MigLayout("wrap 2", "[right][grow, fill]", ""));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JLabel("Utilizador:"));
		panel.add(textUser);
		panel.add(new JLabel("Palavra-passe:"));
		panel.add(textPassword);
		panel.add(labelMessage, "spanx 2, growx");
		panel.add(buttonLogin, "spanx 2, split 2, right, sg b");
		panel.add(buttonCancel, "sg b");
		setContentPane(panel);
		// Enter in either field presses Entrar.
		getRootPane().setDefaultButton(buttonLogin);
	}

	private void setupListeners() {
		// The close control disposes the dialog without touching outcome, which stays null.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		buttonLogin.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});
		buttonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Focus is requested once the window is open, because a request made before it is
				// shown would not take effect.
				textUser.requestFocusInWindow();
			}
		});
	}

	/**
	 * An accepted login closes the dialog. A refused one clears the password for another try; an
	 * error reaching the back end is shown and logged.
	 */
	private void login() {
		try {
			// The user name is trimmed, but the password is passed exactly as typed, turned from
			// getPassword's char array into a String.
			if(connector.connect(textUser.getText().trim(), new String(textPassword.getPassword()))) {
				outcome = Boolean.TRUE;
				dispose();
			} else {
				labelMessage.setText(MESSAGE_REFUSED);
				// Only the password is cleared, so the user name stays for the next try.
				textPassword.setText("");
				textPassword.requestFocusInWindow();
			}
		} catch(Exception e) {
			// The dialog stays open with the error's own message, and the exception is also
			// logged.
			labelMessage.setText("Erro na autentica" + (char)231 + (char)227 + "o: " + e.getMessage());
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Shows the dialog centered and returns once it is closed.
	 */
	public void go() {
		// Packing before centering makes the centering use the final size; setVisible blocks here
		// because the dialog is modal.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * True when the login was accepted; null when the dialog was closed or cancelled without one.
	 */
	public Boolean outcome() {
		return outcome;
	}
}
