/*
 * Singleton editor for permissions, made once together with its panel: saving writes the row as
 * typed, and removing stamps the row instead of deleting it.
 */
package com.renratra.module.utilizadores.permissions.logic;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.logic.EvoUsrEditorLogic;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementPanel;

import java.sql.Timestamp;

/**
 * Editor of the permissions' window, one for the whole process with its panel. A deleted
 * permission keeps its row, marked with the date of deletion.
 */
public class PermissionManagementPanelLogic extends EvoUsrEditorLogic<EvoUsrPermissionData, PermissionManagementPanel> {
	private static PermissionManagementPanelLogic instance = null;

	private PermissionManagementPanelLogic() {
		super(new PermissionManagementPanel());
	}

	/**
	 * Synchronized, so two threads asking at once still share one instance and one panel.
	 */
	public static synchronized PermissionManagementPanelLogic getInstance() {
		if (instance == null) instance = new PermissionManagementPanelLogic();
		return instance;
	}

	@Override
	protected void store(EvoUsrPermissionData value) throws Exception {
		value.save();
	}

	@Override
	protected void remove(EvoUsrPermissionData value) throws Exception {
		// Stamped with the current time in milliseconds; the row stays in the table after save.
		value.setDeleted_date(new Timestamp(System.currentTimeMillis()));
		value.save();
	}
}
