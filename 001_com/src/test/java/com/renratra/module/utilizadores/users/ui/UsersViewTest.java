/*
 * Tests the users panel that UserManagementPanelLogic builds into a bare JPanel. The first test,
 * run as administrator, finds the admin account in the table, creates a user through the form and
 * edits its name. It then checks the change directly in the database and checks that the new
 * password logs in. The second test shows the Novo button disabled for user 2 and enabled for user
 * 1. The button is also enabled for user 2 once a role holding the acesso_editar permission is
 * given to it.
 */
package com.renratra.module.utilizadores.users.ui;

import static com.renratra.module.utilizadores.UsersTestData.button;
import static com.renratra.module.utilizadores.UsersTestData.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.module.utilizadores.UsersTestData;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.logic.UserManagementPanelLogic;
import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.users.logic.UserPanelLogic;
import com.renratra.module.utilizadores.users.logic.UsersLogic;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The users' panel as the program makes it: list, add and change users; editing is for root,
 * administrators and users with the permission acesso_editar.
 */
public class UsersViewTest {

	@Test(timeout = 60000)
	public void listsAddsAndChangesUsers() throws Exception {
		UsersTestData.database();
		UsersLogic.getLogic().login("admin", "admin");
		JPanel container = panel();
		// Relies on the panel logic putting the view at index 1 of the container.
		UsersView_1 view = (UsersView_1) container.getComponent(1);
		boolean listed = false;
		// Every row's first column is scanned, so the admin account may sit anywhere in the table.
		for (int row = 0; row < view.table.getRowCount(); row++) listed |= "admin".equals(view.table.getValueAt(row, 0));
		assertTrue(listed);
		String username = "n" + System.nanoTime();
		SwingUtilities.invokeAndWait(() -> {
			button(container, "Novo").doClick();
			view.username.setText(username);
			view.name.setText("Nova Pessoa");
			view.password.setText("segredo");
			button(container, "Guardar").doClick();
		});
		// After saving, the new user must be the one selected in the view.
		assertEquals(username, view.getSelectedUser().getUsername());
		click(container, "Editar");
		SwingUtilities.invokeAndWait(() -> {
			view.name.setText("Nome Mudado");
			button(container, "Guardar").doClick();
		});
		// The name is read straight from the evo_usr_user table over JDBC, bypassing the program's
		// own providers.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			PreparedStatement select = c.prepareStatement("SELECT name FROM evo_usr_user WHERE username = ?");
			select.setString(1, username);
			ResultSet row = select.executeQuery();
			assertTrue(row.next());
			assertEquals("Nome Mudado", row.getString(1));
		}
		// A successful login with the typed password shows that the form stored the password in a
		// form that login accepts, and that the later name edit left it alone.
		assertTrue(UsersLogic.getLogic().login(username, "segredo"));
	}

	@Test(timeout = 60000)
	public void editingNeedsRootAdminOrThePermission() throws Exception {
		UsersTestData.database();
		UsersTestData.login(2);
		// Each check builds a new panel, so the button state reflects whoever is logged in at that
		// moment.
		assertFalse(button(panel(), "Novo").isEnabled());
		UsersTestData.login(1);
		assertTrue(button(panel(), "Novo").isEnabled());
		EvoUsrRoleData role = new EvoUsrRoleData();
		role.setName("Editores " + System.nanoTime());
		role.save();
		// The permission is looked up by the UserPanelLogic class name and the key acesso_editar,
		// then attached to the new role.
		PermissionsLogic.getLogic().addPermission(role, PermissionsLogic.getLogic().getPermission(UserPanelLogic.class.getName(), "acesso_editar"));
		// Logging in user 2 again supplies its id for the role grant. The panel built next must
		// then enable Novo.
		RolesDataProvider.getProvider().addUserRoles(UsersTestData.login(2).getId(), new Integer[] {role.getId()});
		assertTrue(button(panel(), "Novo").isEnabled());
	}

	/**
	 * Sets up the users panel in a new container on each call, so no state from an earlier panel
	 * carries over.
	 */
	private static JPanel panel() throws Exception {
		JPanel container = new JPanel();
		UserManagementPanelLogic.getInstance(container).setupPanel();
		return container;
	}
}
