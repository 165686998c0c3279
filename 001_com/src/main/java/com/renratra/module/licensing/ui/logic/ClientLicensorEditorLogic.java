/*
 * Backs the license management window with a single shared editor that implements EditorInterface
 * for a generic editor manager and owns the panel and the window. The first getWindow call runs
 * setupWindow. That creates the manager with an interceptor and a refresh action, builds the
 * panel, and places the toolbar and panel in the window. save checks the panel's serial and user,
 * installs them through EvoPublicLicenseLogic, and refreshes the license table. clear,
 * enableComponents and reload forward to the panel, so getPanel or getWindow must have run first.
 */
package com.renratra.module.licensing.ui.logic;

import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.module.licensing.ui.manager.ClientLicensorManagerPanel;
import com.renratra.module.licensing.ui.manager.ClientLicensorManagerWindow;
import com.renratra.utils.dataedition.logic.ActionInterceptor;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorInterface;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataedition.logic.actions.default_actions.AbstractEditionAction;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ClientLicensorEditorLogic implements EditorInterface {
	
	/**
	 * The only instance, created on the first getEditor call.
	 */
	private static ClientLicensorEditorLogic editor;
	
	private EditorManagerInterface manager;
	private ClientLicensorManagerPanel panel;
	private ClientLicensorManagerWindow window;

	private EvoPublicLicenseLogic logic;
	
	private ClientLicensorEditorLogic(EvoPublicLicenseLogic logic) {
		this.logic = logic;
	}

	
	/**
	 * The logic argument is used only on the first call; later calls return the existing editor
	 * unchanged. The method is synchronized so that simultaneous first calls still create just one
	 * editor.
	 */
	public static synchronized ClientLicensorEditorLogic getEditor(EvoPublicLicenseLogic logic) {
		if (editor == null) {
			editor = new ClientLicensorEditorLogic(logic);
		}
		return editor;
	}
	
	@Override
	public void clear() {
		// Throws NullPointerException if the panel has not yet been created by getPanel or
		// getWindow.
		this.panel.clear();
	}

	@Override
	public boolean delete() {
		// Deleting is not supported through the manager; licenses are removed with the panel's
		// invalidate button.
		return false;
	}

	@Override
	public void enableComponents(boolean state) {
		this.panel.enableDataComponents(state);
	}

	public EditorManagerInterface getManager() {
		return this.manager;
	}

	public ClientLicensorManagerPanel getPanel() {
		if (this.panel == null) {
			this.panel = new ClientLicensorManagerPanel(this.logic);
		}
		return this.panel;
	}

	public ClientLicensorManagerWindow getWindow() {
		if (this.window == null) {
			// The window is assigned before setupWindow runs, because setupWindow adds components
			// to this.window.
			this.window = new ClientLicensorManagerWindow();
			setupWindow();
		}
		return this.window;
	}

	@Override
	public void print() {
		
	}

	@Override
	public void reload() {
		// The argument is ignored by the panel, which reloads the serial and user from the
		// provider.
		this.panel.fill(null);
	}

	@Override
	public boolean save() {
		boolean valid = true;
		
		try {

			// Null or whitespace-only values count as missing. The serial is checked first and the
			// user only if the serial passed, so at most one message is shown. Unlike the dialog,
			// the values are passed on untrimmed.
			if(this.panel.getSerial() == null || this.panel.getSerial().trim().equals("")) {
				JOptionPane.showMessageDialog(this.panel, EvoPublicLicenseLogic.LANG_MANAGER.get("noSerial"),
						EvoPublicLicenseLogic.LANG_MANAGER.get("errorTitle"), JOptionPane.ERROR_MESSAGE);
				valid = false;
			}
			
			if(valid && (this.panel.getUser() == null || this.panel.getUser().trim().equals(""))) {
				JOptionPane.showMessageDialog(this.panel, EvoPublicLicenseLogic.LANG_MANAGER.get("noUser"),
						EvoPublicLicenseLogic.LANG_MANAGER.get("errorTitle"), JOptionPane.ERROR_MESSAGE);
				valid = false;
			}

			if(valid) {
				this.logic.installNewSerialAndClient(this.panel.getSerial(), this.panel.getUser());
				this.panel.updateTable();
			}
		
		} catch(Exception ex) {
			ErrorLogger.logException(ex);
			valid = false;
		}
		
		return valid;
	}

	@Override
	public boolean search() {
		return false;
	}
	
	public void setupWindow(){
		// action codes shown by the editor manager
		int [] actions = new int[3];
		actions[1]=3;
		actions[2]=2;

		// The manager must be assigned here, before getPanel and fill below, because the panel's
		// fill calls editor.getManager().
		this.manager = DefaultEditorManagerFactory.getFactory().createEditorManager(this, actions, "Licenses");

		// preAction vetoes an action only when the panel is editing and the user does not confirm;
		// otherwise the action always proceeds.
		this.manager.registerActionInterceptor(0, new ActionInterceptor(){
			
			@Override
			public boolean preAction(int action) {
				boolean vaild = true;
				if(panel.isEditing()) {
					int opt = JOptionPane.showOptionDialog(null, "vai apagar os dados e todas as licencas", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
					// OK_OPTION and YES_OPTION share the value 0, so Yes confirms; No or closing
					// the prompt cancels the action.
					vaild = opt == JOptionPane.OK_OPTION;
				}
				return vaild;
			}

			@Override
			public void postAction(int action) {
				System.out.println("POST ACTION");
			}
			
		});
		
		
		ActionSet as = this.manager.getActionSet();
		
		// Extra toolbar action that reloads the license table; it is active only in state 2.
		as.addAction(new AbstractEditionAction("Actualizar","Actualizar Licenças", getIcon()){
			
			private static final long serialVersionUID = 1L;

			@Override
			public void innerActionPerformed(ActionEvent actionEvent) {
				panel.updateTable();
			}
			
			@Override
			public boolean isActiveInState(int state) {
				if (2 == state) {
					return true;
				}
				return false;
			}
		});
		
		// This local variable holds the toolbar and shadows the panel field, so the lines below
		// that use this.panel refer to the license panel.
		JPanel panel = as.getToolbarPanel();
		panel.setEnabled(true);
		panel.setBorder(BorderFactory.createEtchedBorder());
		// Creates the license panel, whose constructor loads the table. Its fields are then made
		// read-only and filled from the provider.
		this.getPanel();
		this.panel.enableDataComponents(false);
		this.panel.fill(null);

		this.window.getContentPane().add(panel,BorderLayout.NORTH);
		this.window.getContentPane().add(this.panel,BorderLayout.CENTER);
		this.manager.enable(true);
	}
	
	/**
	 * Returns null after logging the error if the refresh icon cannot be loaded.
	 */
	private ImageIcon getIcon() {
		ImageIcon refreshIcon = null;
		try {
			refreshIcon = ImageIconLoader.loadImageIcon("com/renratra/module/licensing/ui/icons/refresh.png");
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} 	
		 return refreshIcon;
	}
}
