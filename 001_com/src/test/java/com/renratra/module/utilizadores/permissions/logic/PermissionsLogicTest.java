/*
 * Checks that root passes any permission check, and that a role grants a permission only after the
 * permission is added. It also checks that the answer already given to a logged in user stays the
 * same after its role gains the permission. A key made unique per run keeps the permission new.
 */
package com.renratra.module.utilizadores.permissions.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renratra.module.utilizadores.UsersTestData;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.users.logic.UsersLogic;

import org.junit.Test;

public class PermissionsLogicTest {

	@Test(timeout = 60000)
	public void rootPassesARoleGrantsAndEachUsersAnswerIsKept() throws Exception {
		UsersTestData.database();
		PermissionsLogic logic = PermissionsLogic.getLogic();
		String key = "editar" + System.nanoTime();
		UsersLogic.getLogic().login("admin", "admin");
		assertTrue(logic.hasPermission(PermissionsLogicTest.class, key));
		EvoUsrRoleData role = new EvoUsrRoleData();
		role.setName("Papel " + key);
		role.save();
		RolesDataProvider.getProvider().addUserRoles(UsersTestData.login(2).getId(), new Integer[] {role.getId()});
		assertFalse(logic.hasPermission(PermissionsLogicTest.class, key));
		logic.addPermission(role, logic.getPermission(PermissionsLogicTest.class.getName(), key));
		assertTrue(logic.hasPermission(role, PermissionsLogicTest.class.getName(), key));
		assertFalse(logic.hasPermission(PermissionsLogicTest.class, key));
		// A second new user with the same role does see the grant.
		RolesDataProvider.getProvider().addUserRoles(UsersTestData.login(2).getId(), new Integer[] {role.getId()});
		assertTrue(logic.hasPermission(PermissionsLogicTest.class, key));
	}
}
