/*
 * Maps an evo_usr_roles_permissions row, the link a role keeps to one permission, through typed
 * accessors over the inherited column store.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Link of a role to a permission (table evo_usr_roles_permissions): remove false grants the
 * permission to the role's users, true denies it.
 */
public class EvoUsrRolesPermissionsData extends EvoUsrDataObject {
	private static final String[] FIELD_NAMES = {"role_id", "permission_id", "remove"};
	/**
	 * Matches FIELD_NAMES by index: the two ids are Integer and remove is a Boolean.
	 */
	private static final Class<?>[] FIELD_CLASSES = {Integer.class, Integer.class, Boolean.class};

	public EvoUsrRolesPermissionsData() {
		super("evo_usr_roles_permissions", FIELD_NAMES, FIELD_CLASSES);
	}

	public Integer getRole_id() {
		return (Integer) get("role_id");
	}

	public void setRole_id(Integer role_id) {
		set("role_id", role_id);
	}

	public void setPermission_id(Integer permission_id) {
		set("permission_id", permission_id);
	}

	public Boolean getRemove() {
		// A null from get passes through the cast, so unboxing the result directly would throw.
		return (Boolean) get("remove");
	}

	public void setRemove(Boolean remove) {
		set("remove", remove);
	}
}
