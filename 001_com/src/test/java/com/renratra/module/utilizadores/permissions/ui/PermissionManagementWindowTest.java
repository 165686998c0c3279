/*
 * Drives the permissions window on the Swing event thread. With a fresh test database and an
 * administrator logged in, it creates a permission through the form, finds it again in the list by
 * its key and edits its description. It then reads the stored permission back through the data
 * provider to check that the edit was saved.
 */
package com.renratra.module.utilizadores.permissions.ui;

import static com.renratra.module.utilizadores.UsersTestData.button;
import static org.junit.Assert.assertEquals;

import com.renratra.module.utilizadores.UsersTestData;
import com.renratra.module.utilizadores.permissions.logic.PermissionManagementPanelLogic;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.dataedition.ui.ListedPanel;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The permissions' window as the program makes it: a permission added, found in the list and changed.
 */
public class PermissionManagementWindowTest {

	@Test(timeout = 60000)
	public void addsAPermissionAndChangesItFromTheList() throws Exception {
		UsersTestData.database();
		UsersLogic.getLogic().login("admin", "admin");
		PermissionManagementWindow window = PermissionManagementWindow.getWindow();
		PermissionManagementPanel panel = PermissionManagementPanelLogic.getInstance().getPanel();
		// The list is taken from the centre slot of the window's BorderLayout, so the test breaks
		// if the window places its list anywhere else.
		ListedPanel<?> list = (ListedPanel<?>) ((BorderLayout) window.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		// A key built from the nanosecond clock keeps repeated runs from reusing the same key.
		String key = "k" + System.nanoTime();
		SwingUtilities.invokeAndWait(() -> {
			button(window, "Novo").doClick();
			panel.description.setText("Ver relatórios");
			panel.clazz.setText("teste.Relatorios");
			panel.key.setText(key);
			button(window, "Guardar").doClick();
			// Clearing the form first means the edit that follows starts from what the list
			// selection loads, not from the fields just typed.
			panel.clear();
			list.setSelectedEntry(key, 3);
			button(window, "Editar").doClick();
			panel.description.setText("Ver e imprimir relatórios");
			button(window, "Guardar").doClick();
		});
		// The lookup uses the class and key, the two values typed into the form, so it reads only
		// the row this run made.
		assertEquals("Ver e imprimir relatórios", PermissionsDataProvider.getProvider().getPermissionByKey("teste.Relatorios", key).getDescription());
	}
}
