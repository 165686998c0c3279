/*
 * Password prompt that can be shown again and again. The base constructor builds the field and
 * button and wires OK, and this constructor then lays them out. Each showing through setVisible
 * clears the field and the previous outcome, and OK stores the text and hides the dialog, so the
 * modal show returns.
 */
package com.renratra.swing.dialog;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for a password under a prompt. Each showing starts empty; outcome is the typed password, or null
 * when the dialog was closed without OK.
 */
public class PasswordDialog extends EvoUndecoratedDialog<String> {
	private static final long serialVersionUID = 1L;

	/**
	 * These must stay without initializers: startupComponents assigns them during the super
	 * constructor, and an initializer would run afterwards and reset them to null.
	 */
	private JPasswordField fieldPassword;
	private JButton buttonOK;
	private String outcome;

	public PasswordDialog(String prompt) {
		// With no owner, setVisible centers the dialog on the screen.
		super("Palavra chave", null);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JLabel(prompt), BorderLayout.PAGE_START);
		panel.add(fieldPassword, BorderLayout.CENTER);
		panel.add(buttonOK, BorderLayout.LINE_END);
		setContentPane(panel);
		getRootPane().setDefaultButton(buttonOK);
	}

	@Override
	protected void startupComponents() {
		fieldPassword = new JPasswordField(15);
		buttonOK = new JButton("OK");
	}

	@Override
	protected void setupLayout() { }

	@Override
	protected void setupListeners() {
		buttonOK.addActionListener(e -> {
			outcome = new String(fieldPassword.getPassword());
			// Hidden, not disposed: disposing would drop the default button before the next showing.
			setVisible(false);
		});
	}

	@Override
	public void setVisible(boolean visible) {
		if(visible) {
			outcome = null;
			fieldPassword.setText("");
			pack();
			setLocationRelativeTo(null);
		}
		super.setVisible(visible);
	}

	@Override
	public String outcome() {
		return outcome;
	}
}
