/*
 * Maps an evo_usr_users_roles row, a pair of ids linking one user to one role, with no accessors
 * of its own.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Link of a user to a role (table evo_usr_users_roles).
 */
public class EvoUsrUsersRolesData extends EvoUsrDataObject {
	/**
	 * Both columns are Integer ids, as FIELD_CLASSES states in the same order.
	 */
	private static final String[] FIELD_NAMES = {"user_id", "role_id"};
	private static final Class<?>[] FIELD_CLASSES = {Integer.class, Integer.class};

	public EvoUsrUsersRolesData() {
		super("evo_usr_users_roles", FIELD_NAMES, FIELD_CLASSES);
	}
}
