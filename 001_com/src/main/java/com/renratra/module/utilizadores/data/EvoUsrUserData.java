/*
 * Adds to the user row a way to reach that user's role links, read by user_id, on top of the
 * columns EvoUsrUser declares.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.module.utilizadores.data.inner.EvoUsrUser;

import java.util.List;

/**
 * A user of the application (table evo_usr_user), as the rest of the code handles it.
 */
public class EvoUsrUserData extends EvoUsrUser {

	public EvoUsrUserData() {
		super();
	}

	/**
	 * The user's links to roles (evo_usr_users_roles rows with this user_id).
	 */
	public List<EvoUsrUsersRolesData> fromEvoUsrUsersRoles_user_id() throws EvoDataException {
		// Filters the link rows by this user's id, which EvoUsrDataObject reads through get.
		return fromReference(EvoUsrUsersRolesData.class, getId(), "user_id");
	}
}
