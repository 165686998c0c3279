/*
 * Displays serial and user fields above a table of installed licenses, with a button that
 * invalidates the selected license. It reads and changes licenses through EvoPublicLicenseLogic
 * and uses the shared ClientLicensorEditorLogic to reach the editor manager. The editing flag is
 * set by fill when a stored serial and user exist and cleared by clear. The editor reads that flag
 * to ask for confirmation before an action.
 */
package com.renratra.module.licensing.ui.manager;

import static com.renratra.module.licensing.logic.EvoPublicLicenseLogic.LANG_MANAGER;

import com.renratra.module.licensing.beans.ClientLicense;
import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.module.licensing.ui.logic.ClientLicensorEditorLogic;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.exceptions.EncryptionException;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ClientLicensorManagerPanel extends JPanel implements ControllableComponent<Object> {

	private static final long serialVersionUID = -5719995754148433377L;
	
	private EvoTable<ClientLicense> licensesTable;
	private JButton invalidateButton;

	/**
	 * Public; the editor reads the same text through getSerial and getUser.
	 */
	public JTextField serialTextField;
	public JTextField userTextField;

	private EvoPublicLicenseLogic logic;
	private ClientLicensorEditorLogic editor;
	
	private boolean editing;

	public ClientLicensorManagerPanel(EvoPublicLicenseLogic logic) {
		this.editing = false;
		this.logic = logic;
		// This returns the existing shared editor when the panel is built through the editor's
		// getPanel, so the logic argument does not replace the editor's own.
		this.editor=ClientLicensorEditorLogic.getEditor(logic);
		
		setupComponents();
		setupListeners();
		
		// Runs after setupComponents, because it needs licensesTable.
		updateTable();
	}

	private void setupComponents() {
		JLabel serialLabel = new JLabel(LANG_MANAGER.get("serialLabel"));
		serialTextField = new JTextField();
		
		JLabel useridLabel = new JLabel(LANG_MANAGER.get("useridLabel"));
		userTextField = new JTextField();
		
		JPanel panel = new JPanel(new MigLayout("fill, wrap", "[][grow 100]", "[][][][grow 100]"));
		panel.setBorder(BorderFactory.createEtchedBorder());

		panel.add(serialLabel, "");
		panel.add(serialTextField, "w 250, growx 100, wrap");

		panel.add(useridLabel, "");
		panel.add(userTextField, "w 250, growx 100, wrap");

		// The selection listener uses invalidateButton, which is assigned only further down; this
		// works because the field is read when a selection happens, after construction.
		licensesTable = new EvoTable<ClientLicense>(new VectorTableModel(new String[]{"Utilizador", "Validade", "Criado em"}), new EvoTableAdapter<ClientLicense>() {
			public void singleSelectionChanged(ClientLicense licenseData) {
				invalidateButton.setEnabled(true);
			};
		}, true, true);
		licensesTable.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Licenças Instaladas"));
		
		invalidateButton = new JButton("Invalidar Licença");
		// Disabled until a single row is selected.
		invalidateButton.setEnabled(false);
		
		// One growing column with three rows: the input fields, the table and the button.
		this.setLayout(new MigLayout("fill, wrap", "[grow 100]", "[][][]"));
		this.setBorder(BorderFactory.createEtchedBorder());

		this.add(panel, "growx 100, wrap");
		this.add(licensesTable, "growx 100, wrap");
		this.add(invalidateButton, "growx 100, wrap");
	}

	private void setupListeners() {
		invalidateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				invalidateAction();
			}
		});
	}
	
	private void invalidateAction() {
		try {
			if(logic != null) {
				// Deletes by the selected row's id, then reloads the table; any error is shown in
				// a dialog.
				logic.deleteLicense(this.licensesTable.getSelectedRow().getId());
				updateTable();
			}
		} catch(Exception e) {
			DialogException.showException(e);
		}
	}
	
		
	public void updateTable() {
		try {
			if(logic != null) {
				// The table is cleared before setValues so that it shows exactly what getLicenses
				// returns. An EncryptionException is only printed to the console; other errors are
				// shown.
				this.licensesTable.clearTable();
				this.licensesTable.setValues(logic.getLicenses());
			}
		} catch(EncryptionException e1) {
			System.out.println("General Security Error - " + ClientLicensorManagerPanel.class.getName());
		} catch(Exception e) {
			DialogException.showException(e);
		}		
	}
	
	public void clearTable() {
		if(logic != null) {
			this.licensesTable.clearTable();
		}		
	}
	
	public boolean isEditing() {
		return this.editing;
	}

	public void enableDataComponents(boolean state) {
		// setEditable keeps the text readable and selectable but blocks typing.
		this.serialTextField.setEditable(state);
		this.userTextField.setEditable(state);
	}


	@Override
	public void clear() {
		this.serialTextField.setText("");
		this.userTextField.setText("");
		this.editing = false;
    }
	
	@Override
	public void fill(Object serialAndClient) {
		try {
			this.serialTextField.setText(logic.getProvider().loadSerial());
			this.userTextField.setText(logic.getProvider().loadUserID());
			if(!this.editor.getManager().isEditing() && !this.userTextField.getText().isEmpty() && !this.serialTextField.getText().isEmpty()) {
				this.editor.getManager().select(true);
				this.editing = true;
			}
		} catch(Exception e) {
			DialogException.showException(e);
		}
	}

	@Override
	public Object save() {
		return null;
	}
	
	public String getSerial() {
		// Returns the raw field text without trimming.
		return this.serialTextField.getText();
	}
	
	public String getUser() {
		return this.userTextField.getText();
	}
	
}
