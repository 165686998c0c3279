/*
 * Builds the roles management window. An editor manager is created over RolesManagementPanelLogic
 * with new, edit, cancel, save and delete actions. Its toolbar goes at the top and a ListedPanel
 * backed by RolesDataProvider fills the centre. Editing is enabled only for users with
 * "acesso_editar" permission or root. A listener on the action set reselects the role the panel
 * last saved. Each call to setupWindow adds another toolbar and list to the content pane.
 */
package com.renratra.module.utilizadores.roles.logic;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.roles.provider.RolesDataProvider;
import com.renratra.module.utilizadores.roles.ui.RolesManagementPanel;
import com.renratra.module.utilizadores.roles.ui.RolesManagementWindow;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataedition.ui.ListedPanel;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Grupos de Utilizadores Logic.
 */
public class RolesManagementWindowLogic {

    private final RolesManagementWindow window;
    private static RolesManagementWindowLogic INSTANCE = null;

    private RolesManagementWindowLogic(RolesManagementWindow _window) throws Exception {
        window = _window;
    }

    /**
     * The first window passed is the one kept. Later calls return that same instance and ignore
     * their argument.
     */
    public static synchronized RolesManagementWindowLogic getInstance(RolesManagementWindow _window) throws Exception {
        if (INSTANCE == null) {
            INSTANCE = new RolesManagementWindowLogic(_window);
        }
        return INSTANCE;
    }

    public void setupWindow() throws Exception {

        // Action codes for the editor toolbar
        int[] actions = new int[]{DefaultEditorManagerFactory.NEW, DefaultEditorManagerFactory.EDIT, DefaultEditorManagerFactory.CANCEL, DefaultEditorManagerFactory.SAVE, DefaultEditorManagerFactory.DELETE};

        EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().
                createEditorManager(RolesManagementPanelLogic.getInstance(), actions,
                        "Permissoes");

        ActionSet actionSet = manager.getActionSet();
        JPanel toolbar = actionSet.getToolbarPanel();

        // The same panel is passed as both the first and second ListedPanel arguments.
        RolesManagementPanel panel = RolesManagementPanelLogic.getInstance().getPanel();
        window.getContentPane().add(toolbar, BorderLayout.NORTH);

        // Declared final so the anonymous listener below can capture it.
        final ListedPanel<EvoUsrRoleData> listedPanel = new ListedPanel<>(panel, panel, manager,
                RolesDataProvider.getProvider());
        window.getContentPane().add(listedPanel, BorderLayout.CENTER);

        // Passes false unless the user holds "acesso_editar" on RolesManagementPanelLogic or is
        // root.
        manager.enable(PermissionsLogic.getLogic().hasPermission(RolesManagementPanelLogic.class, 
                "acesso_editar") || PermissionsLogic.getLogic().isUserRoot());

        actionSet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent action) {
                // Looks up the name of the role the panel last saved and selects it in the list.
                // If getSavedRole returns null, the resulting exception is caught and logged like
                // any other failure.
                try {
                    listedPanel.setSelectedEntry(panel.getSavedRole().getName(), 1);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
        }, 2, 1);
    }
}
