/*
 * Shows a modal dialog that collects a license serial and a user id, checks that both are
 * non-blank, and passes them trimmed to EvoPublicLicenseLogic for saving. The constructor builds
 * the components and then wires the listeners to them. OK, Cancel, closing the window and a failed
 * save all end in logic.closeDialog(). The cancelled flag records which way the dialog ended, and
 * callers read it through isCancelled() afterwards.
 */
package com.renratra.module.licensing.ui;

import static com.renratra.module.licensing.logic.EvoPublicLicenseLogic.LANG_MANAGER;

import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.ui.DialogException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class EvoLicenseConfigDialog extends EvoDialog {

	private static final long serialVersionUID = 1L;

	private EvoPublicLicenseLogic logic = null;

	private JButton okButton = null;
	private JButton cancelButton = null;

	private JTextField serialTextField = null;
	private JTextField userTextField = null;

	/**
	 * Starts false. cancelAction sets it to true, including after a failed save, and only a
	 * successful save sets it back to false.
	 */
	private boolean cancelled = false;

	public EvoLicenseConfigDialog(EvoPublicLicenseLogic logic) {
		this.setModal(true);
		this.setTitle(LANG_MANAGER.get("licenseDialogTitle"));
		this.logic = logic;
		// Must run before setupListeners, because the listeners attach to okButton and
		// cancelButton, which stay null until setupComponents creates them.
		setupComponents();
		setupListeners();
	}

	private void setupComponents() {
		JLabel serialLabel = new JLabel(LANG_MANAGER.get("serialLabel") + ": ");
		serialTextField = new JTextField();

		JLabel useridLabel = new JLabel(LANG_MANAGER.get("useridLabel") + ": ");
		userTextField = new JTextField();

		okButton = new JButton(LANG_MANAGER.get("okButton"));
		cancelButton = new JButton(LANG_MANAGER.get("cancelButton"));

		// Three columns (icon, labels, growing fields); each "wrap" constraint below ends a row.
		JPanel panel = new JPanel(new MigLayout("fill, wrap", "[][][grow 100]", "[][][][grow 100]"));
		panel.setBorder(BorderFactory.createEtchedBorder());

		// The icon spans the serial, user and button rows in the first column.
		panel.add(new JLabel(ImageIconLoader.loadImageIconSilent("com/renratra/module/licensing/ui/icons/key_edit.png")), "spany 3, w 70");

		panel.add(serialLabel, "");
		panel.add(serialTextField, "w 250, growx 100, wrap");

		panel.add(useridLabel, "");
		panel.add(userTextField, "w 250, growx 100, wrap");

		// OK and Cancel share one right-aligned cell that spans the label and field columns.
		panel.add(okButton, "align right, spanx 2, split 2");
		panel.add(cancelButton);

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
	}

	private void setupListeners() {
		this.addWindowListener(new WindowAdapter() {
			// Closing the window from its frame is handled exactly like pressing Cancel.
			public void windowClosing(WindowEvent e) {
				cancelAction();
			}
		});

		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});

		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				cancelAction();
			}
		});

	}

	private void okAction() {
		boolean valid = true;

		// The serial is checked first, and the user is checked only if the serial passed, so each
		// click shows at most one message; with both fields blank, only "noSerial" appears.
		if(serialTextField.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(this,	LANG_MANAGER.get("noSerial"), LANG_MANAGER.get("errorTitle"),
					JOptionPane.ERROR_MESSAGE);
			valid = false;
		}

		if(valid && userTextField.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(this,	LANG_MANAGER.get("noUser"), LANG_MANAGER.get("errorTitle"),
					JOptionPane.ERROR_MESSAGE);
			valid = false;
		}

		if(valid) {
			try {
				// Both values are trimmed before saving, so " AB12 " is stored as "AB12".
				logic.saveLicenseSerialAndUser(serialTextField.getText().trim(), userTextField.getText().trim());
				cancelled = false;
				logic.closeDialog();
			} catch(Exception e) {
				DialogException.showException(e);
				cancelAction();
			}
		}
	}

	private void cancelAction() {
		cancelled = true;
		logic.closeDialog();
	}

	/**
	 * Read after the dialog has closed; it is false if neither OK nor Cancel has run yet.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

}
