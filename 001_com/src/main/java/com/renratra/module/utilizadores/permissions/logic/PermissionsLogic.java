/*
 * Answers permission questions for the logged-in user and for roles, using PermissionsDataProvider
 * and the current user from UsersLogic. A permission is named by a class name and a key. Checking
 * a pair with no record creates and saves that record, so every pair checked for a non-root user
 * becomes a stored permission. Root users (level 0) pass every user check without a query; other
 * users pass only when the provider finds a granting role. getLogic lazily creates one shared
 * instance.
 */
package com.renratra.module.utilizadores.permissions.logic;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrRolesPermissionsData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.inner.EvoUsrUser;
import com.renratra.module.utilizadores.permissions.provider.PermissionsDataProvider;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.data.IDObject;

public class PermissionsLogic
{
    /**
     * getAdminRole tries these names in this order and the first one that loads a role wins.
     */
    private static final String[] ADMIN_ROLE_NAMES =
    { "Admin", "admin", "Administrador", "administrador" };
    private static PermissionsLogic logic = null;
    /**
     * When true, hasPermission prints each result to standard output.
     */
    public static boolean debug = false;
    private final PermissionsDataProvider provider;

    private PermissionsLogic() throws Exception
    {
        provider = PermissionsDataProvider.getProvider();
    }

    /**
     * Creates the shared instance on the first call, which also obtains the provider singleton.
     */
    public static PermissionsLogic getLogic() throws Exception
    {
        if (logic == null)
        {
            logic = new PermissionsLogic();
        }
        return logic;
    }

    /**
     * Checks against the runtime class of obj, so a subclass instance is checked under the
     * subclass name rather than the declared type.
     */
    public boolean hasPermission(Object obj, String key) throws Exception
    {
        return hasPermission(obj.getClass(), key);
    }

    /**
     * Uses Class.getName, so a nested class is keyed in its binary form, e.g. Outer$Inner.
     */
    public boolean hasPermission(Class<?> cl, String key) throws Exception
    {
        return hasPermission(cl.getName(), key);
    }

    /**
     * Root returns true at once, with no record created and no query run. Otherwise the record is
     * created if it is missing, even when no user is logged in, and then the user's roles are
     * queried. With no current user the result stays false.
     */
    public boolean hasPermission(String clazz, String key) throws Exception
    {
        boolean has = isUserRoot();
        if (!has)
        {
            EvoUsrUserData user = UsersLogic.getLogic().getCurrentUser();
            EvoUsrPermissionData perm = provider.getPermissionByKey(clazz, key);
            if (perm == null)
            {
                perm = new EvoUsrPermissionData();
                perm.setClass_(clazz);
                perm.setKey(key);
                // The default description joins class and key with a colon, e.g.
                // com.x.Foo:acesso_editar.
                perm.setDescription(clazz + ":" + key);
                perm.save();
            }
            if (user != null)
            {
                has = provider.checkPermissionForUser(user.getId(), clazz, key);
            }
        }
        if (debug)
        {
            System.out.println("Permission logic: hasPermission: " + clazz + "/" + key + "=" + has);
        }
        return has;
    }

    public boolean hasPermission(EvoUsrRoleData role, String clazz, String key) throws Exception
    {
        // Checks one role directly, with no root shortcut, no caching and no record creation.
        return provider.checkPermissionForRole(role.getId(), clazz, key);
    }

    /**
     * Returns the provider's non-deleted permissions as id/description pairs; the provider caches
     * them after its first query.
     */
    public IDObject[] getActiveRoles() throws Exception
    {
        return provider.getActivePermissions();
    }

    /**
     * Saves a granting link (remove false) between role and permission without looking for an
     * existing link first.
     */
    public void addPermission(EvoUsrRoleData role, EvoUsrPermissionData perm) throws Exception
    {
        EvoUsrRolesPermissionsData rolePerm = new EvoUsrRolesPermissionsData();
        rolePerm.setRole_id(role.getId());
        rolePerm.setPermission_id(perm.getId());
        rolePerm.setRemove(Boolean.FALSE);
        rolePerm.save();
    }

    public EvoUsrPermissionData getPermission(String cl, String key) throws Exception
    {
        return provider.getPermissionByKey(cl, key);
    }

    /**
     * Root means the current user's level is exactly 0; with no current user the result is false.
     */
    public boolean isUserRoot() throws Exception
    {
        EvoUsrUser user = UsersLogic.getLogic().getCurrentUser();
        if (user != null && user.getUser_level().intValue() == 0)
        {
            return true;
        }
        return false;
    }

    public boolean isUserAdmin() throws Exception
    {
        EvoUsrUser user = UsersLogic.getLogic().getCurrentUser();
        // Admin covers levels 1 and 0, so every root user also counts as admin.
        if (user != null && (user.getUser_level().intValue() == 1 || user.getUser_level().intValue() == 0))
        {
            return true;
        }
        return false;
    }

    public EvoUsrRoleData getAdminRole() throws Exception
    {
        EvoUsrRoleData role = null;
        for (String roleName : ADMIN_ROLE_NAMES)
        {
            role = provider.loadRole(roleName);
            if(role != null) break;
        }
        // Null when none of the candidate names loads a role.
        return role;
    }
}
