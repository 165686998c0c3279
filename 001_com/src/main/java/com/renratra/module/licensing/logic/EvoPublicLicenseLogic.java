/*
 * Connects the licence screens to the licence store. Every operation fetches the provider afresh
 * through DefaultEvoPublicLicenseProvider and its init. The shared dialog field links
 * askSerialAndUser, which creates and shows the dialog, to closeDialog, which disposes it.
 * getManagerWindow asks for the serial first when none is kept, and only then builds the editor
 * and its window.
 */
package com.renratra.module.licensing.logic;

import com.renratra.module.licensing.beans.ClientLicense;
import com.renratra.module.licensing.provider.DefaultEvoPublicLicenseProvider;
import com.renratra.module.licensing.provider.EvoPublicLicenseProviderInterface;
import com.renratra.module.licensing.ui.EvoLicenseConfigDialog;
import com.renratra.module.licensing.ui.logic.ClientLicensorEditorLogic;
import com.renratra.module.licensing.ui.manager.ClientLicensorManagerWindow;

import java.util.List;

/**
 * What the licence screens do: asks and keeps the installation's serial and user, lists and
 * invalidates the licences installed here, and installs a new serial, clearing the licence data.
 */
public class EvoPublicLicenseLogic {
	/**
	 * Created when the class is initialised, so a missing properties resource fails that
	 * initialisation, and every later use of the class fails with it.
	 */
	public static final EvoLicenseLanguageManager LANG_MANAGER = new EvoLicenseLanguageManager("/com/renratra/module/licensing/logic/licensing.properties");

	/**
	 * Holds the dialog last shown by askSerialAndUser. It stays null until the first ask, and each
	 * ask replaces it.
	 */
	private EvoLicenseConfigDialog dialog = null;

	public EvoPublicLicenseProviderInterface getProvider() throws Exception {
		// Runs init on every call, so each operation below works on the provider as init returns
		// it at that moment.
		return DefaultEvoPublicLicenseProvider.getProvider().init();
	}

	/**
	 * The licence manager window; when no serial is kept yet, the dialog asks for it first and the
	 * window then shows what was given.
	 */
	public ClientLicensorManagerWindow getManagerWindow() throws Exception {
		// The && short-circuits, so the dialog appears only when no serial is kept. asked is true
		// only if that dialog was not cancelled.
		boolean asked = getProvider().loadSerial() == null && askSerialAndUser();
		ClientLicensorEditorLogic editor = ClientLicensorEditorLogic.getEditor(this);
		ClientLicensorManagerWindow window = editor.getWindow();
		if(asked) {
			// A reload is needed only after the dialog has just stored a serial and user.
			editor.reload();
		}
		return window;
	}

	/**
	 * Shows the modal dialog asking for the serial and user; true when they were kept.
	 */
	public boolean askSerialAndUser() {
		dialog = new EvoLicenseConfigDialog(this);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// The dialog is modal, so this call blocks until the dialog closes; only then is the
		// cancelled flag read.
		dialog.setVisible(true);
		return !dialog.isCancelled();
	}

	public void closeDialog() {
		// Does nothing when no dialog has been shown yet.
		if(dialog != null) {
			dialog.dispose();
		}
	}

	public void saveLicenseSerialAndUser(String serial, String user) throws Exception {
		getProvider().saveSerialAndUser(serial, user);
	}

	public void installNewSerialAndClient(String serial, String user) throws Exception {
		// Unlike saveLicenseSerialAndUser, this clears every installed licence before keeping the
		// new pair.
		getProvider().saveNewSerialAndUser(serial, user);
	}

	public void deleteLicense(Integer id) throws Exception {
		getProvider().invalidateLicense(id);
	}

	public List<ClientLicense> getLicenses() throws Exception {
		return getProvider().loadLicenses();
	}
}
