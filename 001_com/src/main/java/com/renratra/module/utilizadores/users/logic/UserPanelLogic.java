/*
 * Editor for users. Store hashes a typed password with the provider's md5, saves the row, then
 * replaces the user's roles with the ticked ones. Remove deletes the role links before the user
 * row.
 */
package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.logic.EvoUsrEditorLogic;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.users.provider.UsersDataProvider;
import com.renratra.module.utilizadores.users.ui.UsersAbstractView;

/**
 * Editor of the users' screen: it saves a user with its password, when one was typed, and its
 * roles, and deletes a user with its links to roles.
 */
public class UserPanelLogic extends EvoUsrEditorLogic<EvoUsrUserData, UsersAbstractView> {

	public UserPanelLogic(UsersAbstractView view) {
		super(view);
	}

	@Override
	protected void store(EvoUsrUserData value) throws Exception {
		// An empty password field leaves the stored hash unchanged.
		if (!getPanel().getPassword().isEmpty()) value.setPassword(UsersDataProvider.md5(getPanel().getPassword()));
		value.save();
		// Runs after save, so a new user has an id for its role links.
		RolesDataProvider.getProvider().setUserRoles(value.getId(), getPanel().getRoles());
	}

	@Override
	protected void remove(EvoUsrUserData value) throws Exception {
		// The links go first, so none is left naming a deleted user.
		RolesDataProvider.getProvider().deleteRoles(value);
		value.delete();
	}
}
