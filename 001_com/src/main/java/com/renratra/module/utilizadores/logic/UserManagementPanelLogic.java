/*
 * Builds and keeps one user-editing controller per Swing container. getInstance caches one logic
 * object per Container under a shared lock. setupPanel then connects the users view, a
 * UsersController, a UserPanelLogic editor and an editor manager, places the manager's toolbar
 * above the view, and enables editing according to permissions. refresh forwards to the view and
 * isEditing forwards to the manager, so setupPanel must run before isEditing.
 */
package com.renratra.module.utilizadores.logic;

import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.users.logic.UserPanelLogic;
import com.renratra.module.utilizadores.users.logic.UsersController;
import com.renratra.module.utilizadores.users.ui.UsersAbstractView;
import com.renratra.module.utilizadores.users.ui.UsersView_1;
import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.actions.ActionSet;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class UserManagementPanelLogic
{
    /**
     * Keyed by container through its equals and hashCode; this class only adds entries and never
     * removes them.
     */
    private static final Map<Container, UserManagementPanelLogic> INSTANCES = new HashMap<Container, UserManagementPanelLogic>();
    private static final Object                                   LOCK      = new Object();
    private final Container                                       container;
    private final UsersAbstractView                                  usersPanel;
    private EditorManagerInterface                                manager   = null;

    private UserManagementPanelLogic(UsersAbstractView gestaoPanel, Container cont) throws Exception
    {
        usersPanel = gestaoPanel;
        container = cont;
    }

    /**
     * On a cache hit the existing logic is returned and gestaoPanel is ignored; on a miss a new
     * logic bound to gestaoPanel is created and cached.
     */
    public static UserManagementPanelLogic getInstance(UsersAbstractView gestaoPanel, Container cont) throws Exception
    {
        UserManagementPanelLogic logic = null;
        synchronized (LOCK)
        {
            logic = INSTANCES.get(cont);
            if (logic == null)
            {
                logic = new UserManagementPanelLogic(gestaoPanel, cont);
                INSTANCES.put(cont, logic);
            }
        }
        return logic;
    }

    /**
     * Same lookup, but a miss builds a new UsersView_1 as the view.
     */
    public static UserManagementPanelLogic getInstance(Container cont) throws Exception
    {
        UserManagementPanelLogic logic = null;
        synchronized (LOCK)
        {
            logic = INSTANCES.get(cont);
            if (logic == null)
            {
                logic = new UserManagementPanelLogic(new UsersView_1(), cont);
                INSTANCES.put(cont, logic);
            }
        }
        return logic;
    }

    public void refresh()
    {
        // The view is null only when getInstance was given a null panel.
        if (usersPanel != null) usersPanel.refresh();
    }

    /**
     * Each call builds a new controller, editor and manager, replaces the manager field and adds
     * the toolbar and view to the container again.
     */
    public void setupPanel() throws Exception
    {
        // action codes for the editor manager, in toolbar order
        int[] actions = new int[]
        { DefaultEditorManagerFactory.NEW, DefaultEditorManagerFactory.EDIT, DefaultEditorManagerFactory.CANCEL, DefaultEditorManagerFactory.SAVE, DefaultEditorManagerFactory.DELETE };
        UsersController controller = new UsersController(usersPanel);
        UserPanelLogic editor = new UserPanelLogic(usersPanel);
        manager = DefaultEditorManagerFactory.getFactory().createEditorManager(editor, actions, "Utilizadores");
        ActionSet actionSet = manager.getActionSet();
        JPanel toolbar = actionSet.getToolbarPanel(true, UIActionConstants.ICON_SIZE.MEDIUM);
        controller.setManager(manager);
        container.setLayout(new BorderLayout(5, 5));
        container.add(toolbar, BorderLayout.NORTH);
        container.add(usersPanel, BorderLayout.CENTER);
        // Editing is enabled for holders of acesso_editar on UserPanelLogic, for root (level 0)
        // and for admin (level 1 or 0); the permission check may create the permission record on
        // its first use.
        manager.enable(PermissionsLogic.getLogic().hasPermission(UserPanelLogic.class, "acesso_editar") || PermissionsLogic.getLogic().isUserRoot() || PermissionsLogic.getLogic().isUserAdmin());
    }

    /**
     * Throws NullPointerException until setupPanel has assigned the manager.
     */
    public boolean isEditing()
    {
        return manager.isEditing();
    }
}
