/*
 * Singleton editor for roles. Store saves the role row first, then hands its id to the permissions
 * provider with the granted and denied sets. It then walks every user to add or take away
 * membership as the panel's member column says. Removal sets deleted_stamp and saves, keeping the
 * row.
 */
package com.renratra.module.utilizadores.roles.logic;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.logic.EvoUsrEditorLogic;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.roles.ui.RolesManagementPanel;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editor of the roles' window, one for the whole process with its panel. Saving a role also saves
 * the permissions it grants and denies and the users it holds. A deleted role keeps its row,
 * marked with the time of deletion.
 */
public class RolesManagementPanelLogic extends EvoUsrEditorLogic<EvoUsrRoleData, RolesManagementPanel> {
	private static RolesManagementPanelLogic instance = null;

	private RolesManagementPanelLogic() {
		super(new RolesManagementPanel());
	}

	public static synchronized RolesManagementPanelLogic getInstance() {
		if (instance == null) instance = new RolesManagementPanelLogic();
		return instance;
	}

	@Override
	protected void store(EvoUsrRoleData value) throws Exception {
		// Saved before anything else so that a new role has its id when the links are written.
		value.save();
		Integer role = value.getId();
		PermissionsDataProvider.getProvider().setPermissionsToRole(role, getPanel().getGranted());
		PermissionsDataProvider.getProvider().setNegationsToRole(role, getPanel().getDenied());
		RolesDataProvider roles = RolesDataProvider.getProvider();
		List<Integer> members = Arrays.asList(getPanel().getMembers());
		// Only users whose membership changed are written; a ticked user who already had the role,
		// or an unticked one who never had it, is left alone.
		for (EvoUsrUserData user : UsersDataProvider.getProvider().getUsers()) {
			boolean member = members.contains(user.getId());
			boolean had = roles.userHasRole(user.getId(), role);
			if (member && !had) {
				roles.addUserRoles(user.getId(), new Integer[] {role});
			} else if (!member && had) {
				List<Integer> kept = new ArrayList<Integer>(Arrays.asList(roles.getRolesIDsForUser(user.getId())));
				// role is an Integer, so this calls remove(Object) and drops the value, not the
				// element at that index. For example, with role 4, an unticked user whose roles
				// are [2, 4] is left with [2].
				kept.remove(role);
				roles.setUserRoles(user.getId(), kept.toArray(new Integer[kept.size()]));
			}
		}
	}

	@Override
	protected void remove(EvoUsrRoleData value) throws Exception {
		value.setDeleted_stamp(new Timestamp(System.currentTimeMillis()));
		value.save();
	}
}
