package com.renratra.module.run;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.module.contacto.EvoContactoModule;
import com.renratra.module.run.bd.EvoDBController;
import com.renratra.module.updater.Updater;
import com.renratra.module.updater.UpdaterListProvider;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.swing.frame.masterframe.EvoMasterFrame;
import com.renratra.utils.tracker.EvoModuleLeaf;
import com.renratra.utils.ui.window.Connector;

/**
 * Start of the desktop program: connects to the database named by the EvoAppConstants system
 * properties, applies the modules' install updates through the updater, and opens the master
 * window, whose first show asks for login.
 */
public class EvoStart {

	private static final EvoAbstractAWTModule<?>[] MODULES = { new EvoContactoModule() };

	public static void main(String[] args) throws Exception {
		EvoDBController.initialize();
		Updater.getInstance().update(new UpdaterListProvider() {
			@Override
			protected void setupUpdates() {
				for (EvoAbstractAWTModule<?> module : MODULES) addUpdates(module);
			}
		});
		final DefaultMutableTreeNode tree = new DefaultMutableTreeNode();
		for (EvoAbstractAWTModule<?> module : MODULES) tree.add(new EvoModuleLeaf(module));
		final Connector connector = new Connector() {
			@Override
			public boolean connect(String user, String password) throws Exception {
				return UsersLogic.getLogic().login(user, password);
			}
			@Override
			public MutableTreeNode getTree() {
				return tree;
			}
		};
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new EvoMasterFrame("Evo", connector) {
					private static final long serialVersionUID = 1L;
				}.setVisible(true);
			}
		});
	}
}
