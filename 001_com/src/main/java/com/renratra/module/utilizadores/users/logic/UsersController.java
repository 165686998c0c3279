/*
 * Wires a users' view to an editor manager. Selecting a user in the list fills the form when the
 * manager is not editing. Listeners on the manager's actions lock or unlock the list and refresh
 * it. The selection listener exists from construction, but does nothing until setManager is
 * called.
 */
package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.ui.UsersAbstractView;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;

/**
 * Joins the users' view to its editor manager: a user chosen in the list is shown, the list is
 * locked while a user is edited, and read again after each save or delete.
 */
public class UsersController {
	private final UsersAbstractView view;
	private EditorManagerInterface manager = null;

	public UsersController(UsersAbstractView view) {
		this.view = view;
		view.addSelectionListener(e -> {
			// Only the final event of a selection change is handled.
			if (!e.getValueIsAdjusting()) select();
		});
	}

	public void setManager(final EditorManagerInterface manager) {
		this.manager = manager;
		ActionSet actions = manager.getActionSet();
		// Loops over the actions from NEW to DELETE by number, so it relies on those constants
		// being consecutive. After each of them the list is enabled only when nothing is being
		// edited.
		for (int action = DefaultEditorManagerFactory.NEW; action <= DefaultEditorManagerFactory.DELETE; action++) {
			actions.addActionListener(e -> view.setListEnabled(!manager.isEditing()), action, ActionSet.AFTER);
		}
		actions.addActionListener(e -> view.refresh(), DefaultEditorManagerFactory.SAVE, ActionSet.AFTER);
		actions.addActionListener(e -> view.refresh(), DefaultEditorManagerFactory.DELETE, ActionSet.AFTER);
	}

	private void select() {
		EvoUsrUserData user = view.getSelectedUser();
		// While editing, a click in the list does not replace the form being edited.
		if (user != null && manager != null && !manager.isEditing()) {
			view.fill(user);
			manager.select(true);
		}
	}
}
