/*
 * Maps an evo_usr_role row: the name can be read and written, while deleted_stamp can only be set,
 * which is how removal marks a role.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

import java.sql.Timestamp;

/**
 * A role, or group of users (table evo_usr_role), to which permissions are granted or denied. A
 * deleted role keeps its row with deleted_stamp set.
 */
public class EvoUsrRoleData extends EvoUsrDataObject {
	/**
	 * Same order as FIELD_CLASSES: name is a String and deleted_stamp a Timestamp.
	 */
	private static final String[] FIELD_NAMES = {"name", "deleted_stamp"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, Timestamp.class};

	public EvoUsrRoleData() {
		super("evo_usr_role", FIELD_NAMES, FIELD_CLASSES);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		set("name", name);
	}

	public void setDeleted_stamp(Timestamp deleted_stamp) {
		set("deleted_stamp", deleted_stamp);
	}
}
