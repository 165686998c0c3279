/*
 * Sets up the single permission-management window. getInstance keeps one logic object for the
 * process. setupWindow creates an editor manager around the shared PermissionManagementPanelLogic
 * and puts its toolbar at the top of the window. It puts a ListedPanel of permissions, fed by the
 * shared PermissionsDataProvider, in the centre, then enables editing by permission.
 */
package com.renratra.module.utilizadores.permissions.logic;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementPanel;
import com.renratra.module.utilizadores.permissions.ui.PermissionManagementWindow;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataedition.ui.ListedPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class PermissionManagementWindowLogic
{
    private final PermissionManagementWindow window;
    private static PermissionManagementWindowLogic INSTANCE = null;

    private PermissionManagementWindowLogic(PermissionManagementWindow _window) throws Exception
    {
        window = _window;
    }

    /**
     * Only the first call's window is kept; later calls return that same instance and ignore their
     * argument.
     */
    public static synchronized PermissionManagementWindowLogic getInstance(PermissionManagementWindow _window) throws Exception
    {
        if (INSTANCE == null)
        {
            INSTANCE = new PermissionManagementWindowLogic(_window);
        }
        return INSTANCE;
    }

    public void setupWindow() throws Exception
    {
        // action codes for the editor manager, in toolbar order
        int[] actions = new int[]
        { DefaultEditorManagerFactory.NEW, DefaultEditorManagerFactory.EDIT, DefaultEditorManagerFactory.CANCEL, DefaultEditorManagerFactory.SAVE, DefaultEditorManagerFactory.DELETE };

        // The shared PermissionManagementPanelLogic acts as the editor here and also supplies the
        // panel below.
        EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().createEditorManager(PermissionManagementPanelLogic.getInstance(), actions, "Permissoes");
        ActionSet actionSet = manager.getActionSet();
        PermissionManagementPanel panel = PermissionManagementPanelLogic.getInstance().getPanel();
        JPanel toolbar = actionSet.getToolbarPanel();
        window.getContentPane().add(toolbar, BorderLayout.NORTH);
        // The same panel fills both panel arguments of ListedPanel, and the manager drives its
        // edit actions.
        ListedPanel<EvoUsrPermissionData> listedPanel = new ListedPanel<EvoUsrPermissionData>(panel, panel, manager, PermissionsDataProvider.getProvider());
        window.getContentPane().add(listedPanel, BorderLayout.CENTER);
        // Unlike the users panel, level-1 admins are not enabled here: only acesso_editar on
        // PermissionManagementPanelLogic or root level turns editing on.
        manager.enable(PermissionsLogic.getLogic().hasPermission(PermissionManagementPanelLogic.class, "acesso_editar") || PermissionsLogic.getLogic().isUserRoot());
    }
}
