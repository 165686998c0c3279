/*
 * Builds a role through the roles window on the Swing event thread. A permission is saved first so
 * it can appear in the window's checks table. A new role is then named, that permission and a
 * second user are ticked, and the role is saved. The data providers confirm both links. A second
 * pass edits the role, unticks the user and saves, and the user's link must then be gone.
 */
package com.renratra.module.utilizadores.roles.ui;

import static com.renratra.module.utilizadores.UsersTestData.button;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.module.utilizadores.UsersTestData;
import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.roles.logic.RolesManagementPanelLogic;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.ui.EvoUsrChecksTable;
import com.renratra.module.utilizadores.users.logic.UsersLogic;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The roles' window as the program makes it: a role saved with a permission and a user, then the
 * user taken out of it.
 */
public class RolesManagementWindowTest {

	@Test(timeout = 60000)
	public void savesARoleWithItsPermissionsAndUsers() throws Exception {
		UsersTestData.database();
		// The member's record is fetched before the administrator logs in, so the window is opened
		// under the administrator.
		EvoUsrUserData member = UsersTestData.login(2);
		UsersLogic.getLogic().login("admin", "admin");
		// This text is used as the role name, the permission key and the permission description,
		// so the ticked permission row can be found by it.
		String name = "Grupo " + System.nanoTime();
		EvoUsrPermissionData permission = new EvoUsrPermissionData();
		permission.setClass_("teste.Grupos");
		permission.setKey(name);
		permission.setDescription(name);
		// The permission is saved before the window is created, so the window's permission table
		// can list it.
		permission.save();
		RolesManagementWindow window = RolesManagementWindow.getWindow();
		RolesManagementPanel panel = RolesManagementPanelLogic.getInstance().getPanel();
		SwingUtilities.invokeAndWait(() -> {
			button(window, "Novo").doClick();
			panel.name.setText(name);
			tick(panel.permissions, name, 1, true);
			// User rows show the name followed by the username in brackets. The label must be
			// built the same way, or no row matches and nothing is ticked.
			tick(panel.users, member.getName() + " (" + member.getUsername() + ")", 1, true);
			button(window, "Guardar").doClick();
		});
		// The role is looked up by the upper-cased name, which the test expects saving to have
		// stored.
		EvoUsrRoleData role = RolesDataProvider.getProvider().loadRoleByNamePlain(name.toUpperCase());
		assertTrue(PermissionsDataProvider.getProvider().checkPermissionForRole(role.getId(), "teste.Grupos", name));
		assertTrue(RolesDataProvider.getProvider().userHasRole(member.getId(), role.getId()));
		SwingUtilities.invokeAndWait(() -> {
			button(window, "Editar").doClick();
			tick(panel.users, member.getName() + " (" + member.getUsername() + ")", 1, false);
			button(window, "Guardar").doClick();
		});
		assertFalse(RolesDataProvider.getProvider().userHasRole(member.getId(), role.getId()));
	}

	/**
	 * Sets the check in the given column on every row whose first column equals item. With no
	 * match it changes nothing, so a wrong label shows up only as a failed assertion later.
	 */
	private static void tick(EvoUsrChecksTable table, String item, int column, boolean ticked) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (item.equals(table.getValueAt(row, 0))) table.setValueAt(ticked, row, column);
		}
	}
}
