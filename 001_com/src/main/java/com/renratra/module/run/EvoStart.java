/*
 * Sets up the program in a fixed order: the database first, then the updates of every module in
 * MODULES, then the navigation tree and the master window, built on the event thread. The
 * Connector ties these together: connect hands login to UsersLogic, and getTree grows the one
 * shared tree, adding the users' leaves and the three lazily built leaves the first time it is
 * asked.
 */
package com.renratra.module.run;

import java.awt.Container;
import java.util.concurrent.Callable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.module.contacto.EvoContactoModule;
import com.renratra.module.licensing.logic.EvoPublicLicenseLogic;
import com.renratra.module.pedidos.ui.EvoRequestMainPanel;
import com.renratra.module.questionario.QuestionarioProviderFactory;
import com.renratra.module.questionario.historial.HistoryPanel;
import com.renratra.module.run.bd.EvoDBController;
import com.renratra.module.updater.Updater;
import com.renratra.module.updater.UpdaterListProvider;
import com.renratra.module.utilizadores.logic.UserManagementPanelLogic;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementWindow;
import com.renratra.module.utilizadores.roles.ui.RolesManagementWindow;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.swing.frame.masterframe.EvoMasterFrame;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tracker.EvoModuleLeaf;
import com.renratra.utils.tracker.TrackableWindow;
import com.renratra.utils.tracker.WindowTracker;
import com.renratra.utils.ui.window.Connector;

/**
 * Start of the desktop program: connects to the database named by the EvoAppConstants system
 * properties, applies the modules' install updates through the updater, and opens the master
 * window, whose first show asks for login.
 */
public class EvoStart {

	/**
	 * Every module listed here gets both its updates applied and a leaf in the tree, in this
	 * order.
	 */
	private static final EvoAbstractAWTModule<?>[] MODULES = { new EvoContactoModule() };
	/**
	 * Built when the class loads, but each leaf's content is made only when the leaf is first
	 * opened.
	 */
	private static final EvoModuleLeaf REQUESTS = leafMadeOnFirstOpen("Pedidos", "Pedidos de alteração e de suporte",
			() -> new EvoRequestMainPanel(null));
	private static final EvoModuleLeaf QUESTIONNAIRES = leafMadeOnFirstOpen("Questionários", "Histórico dos questionários dos médicos",
			() -> new HistoryPanel((String) Singleton.getInstance("USERNAME"), "Médico", new QuestionarioProviderFactory()));
	private static final EvoModuleLeaf LICENSES = leafMadeOnFirstOpen("Licenças", "Licenças instaladas",
			() -> new EvoPublicLicenseLogic().getManagerWindow());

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
				// Before the first call the tree holds only the module leaves, so matching their
				// count adds the users' leaves at that call and not again once more leaves are
				// present.
				if (tree.getChildCount() == MODULES.length) addUsersLeaves(tree);
				// REQUESTS has no parent until it is added, so the three lazy leaves are appended
				// once, after any users' leaves.
				if (REQUESTS.getParent() == null) {
					tree.add(REQUESTS);
					tree.add(QUESTIONNAIRES);
					tree.add(LICENSES);
				}
				return tree;
			}
		};
		// The master frame is created and shown on the event thread only after main has finished
		// the blocking update run.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new EvoMasterFrame("Evo", connector) {
					private static final long serialVersionUID = 1L;
				}.setVisible(true);
			}
		});
	}

	/**
	 * The users' panel and the windows of the permissions and of the roles (kept by the "TRACKER"
	 * under their leaves' names), made once a user is logged in: what they let edit depends on
	 * the user's permissions.
	 */
	private static void addUsersLeaves(DefaultMutableTreeNode tree) {
		try {
			JPanel users = new JPanel();
			UserManagementPanelLogic.getInstance(users).setupPanel();
			tree.add(new EvoModuleLeaf("Utilizadores", "Gestão de utilizadores", null, users, null));
			// The TRACKER singleton is created only when it is absent, so an existing tracker
			// keeps its registrations.
			if (Singleton.getInstance("TRACKER") == null) Singleton.setInstance("TRACKER", new WindowTracker());
			for (EvoFrame window : new EvoFrame[] { PermissionManagementWindow.getWindow(), RolesManagementWindow.getWindow() }) {
				((WindowTracker) Singleton.getInstance("TRACKER")).register(window.getTitle(), (TrackableWindow) window);
				tree.add(new EvoModuleLeaf(window.getTitle(), "Gestão de " + window.getTitle(), null, null, null));
			}
		} catch (Exception e) {
			// A failure is logged and shown without stopping the tree from being returned; leaves
			// already added stay in it.
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	/**
	 * A leaf whose content is made when it is first opened, so with a user logged in.
	 */
	private static EvoModuleLeaf leafMadeOnFirstOpen(String name, String description, final Callable<Container> maker) {
		return new EvoModuleLeaf(name, description, null, null, null) {
			private static final long serialVersionUID = 1L;
			private Container content = null;

			@Override
			public Container getContent() {
				try {
					// content stays null after a failed call, so each later open tries the maker
					// again; once it succeeds, the same Container is returned every time.
					if (content == null) content = maker.call();
				} catch (Exception e) {
					ErrorLogger.logExceptionAndShow(e);
				}
				return content;
			}
		};
	}
}
