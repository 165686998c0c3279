/*
 * Maps one evo_usr_permission row to typed accessors: each getter or setter reads or writes a
 * named column through the inherited get and set. The constructor passes the table name and the
 * column layout to the parent once.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

import java.sql.Timestamp;
import java.util.List;

/**
 * A permission (table evo_usr_permission): a key within a class, such as "acesso_editar" on a
 * screen's logic class. A deleted permission keeps its row with deleted_date set.
 */
public class EvoUsrPermissionData extends EvoUsrDataObject {
	/**
	 * Parallel to FIELD_CLASSES: the column at each index has the Java type at the same index, so
	 * class is a String and deleted_date a Timestamp.
	 */
	private static final String[] FIELD_NAMES = {"class", "key", "description", "deleted_date"};
	private static final Class<?>[] FIELD_CLASSES = {String.class, String.class, String.class, Timestamp.class};

	public EvoUsrPermissionData() {
		super("evo_usr_permission", FIELD_NAMES, FIELD_CLASSES);
	}

	public String getClass_() {
		return (String) get("class");
	}

	public void setClass_(String class_) {
		set("class", class_);
	}

	public String getKey() {
		return (String) get("key");
	}

	public void setKey(String key) {
		set("key", key);
	}

	public String getDescription() {
		return (String) get("description");
	}

	public void setDescription(String description) {
		set("description", description);
	}

	public void setDeleted_date(Timestamp deleted_date) {
		set("deleted_date", deleted_date);
	}

	/**
	 * The roles' links to this permission (evo_usr_roles_permissions rows with this permission_id).
	 */
	public List<EvoUsrRolesPermissionsData> fromEvoUsrRolesPermissions_permission_id() throws EvoDataException {
		// Loads the link rows of the given class whose permission_id column equals this row's id.
		return fromReference(EvoUsrRolesPermissionsData.class, getId(), "permission_id");
	}
}
