/*
 * Reads and writes the permission tables through a shared SQL executer and the default entity
 * provider. Both are taken from named Singleton entries when the single instance is first built.
 * Permissions are rows of evo_usr_permission named by class and key, and evo_usr_roles_permissions
 * links them to roles with a remove flag: false grants and true denies. User checks join the
 * user's roles to those links, group the rows by the flag, and cache the answer per user, class
 * and key. The class also serves as the search source for permissions and repairs duplicate
 * class/key records when it meets them.
 */
package com.renratra.module.utilizadores.permissions.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrRolesPermissionsData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.datadb.ObjectCacheServer;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuterLoad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsDataProvider implements SearchExecuterLoad
{
    private static PermissionsDataProvider provider = null;
    private static final Object LOCK = new Object();
    /**
     * Headings for the description, class and key columns that search returns after its id column.
     */
    private static String[] SEARCH_COLUMNS = new String[]
    { "Descrição", "Classe", "Chave" };
    private final Executer EXECUTER;
    /**
     * Backs getActivePermissions; it is filled on the first call and not reset anywhere in this
     * class.
     */
    private IDObject[] activeRoles = null;
    protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;

    /**
     * Takes the executer and entity provider from the DEFAULT_DBMANAGER and
     * DEFAULT_OBJECT_PROVIDER Singleton entries, so both must be set up before the first
     * getProvider call.
     */
    private PermissionsDataProvider() throws Exception
    {
        DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
        EXECUTER = dbm.getSharedExecuter(this);
        ENTITY_PROVIDER = (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
    }

    /**
     * Creates the single instance under LOCK on the first call.
     */
    public static PermissionsDataProvider getProvider() throws Exception
    {
        synchronized (LOCK)
        {
            if (provider == null)
            {
                provider = new PermissionsDataProvider();
            }
        }
        return provider;
    }

    public boolean checkPermissionForUser(Integer userID, Class<?> cl, String key) throws Exception
    {
        // Uses getCanonicalName, which gives Outer.Inner for a nested class rather than the binary
        // form Outer$Inner.
        return checkPermissionForUser(userID, cl.getCanonicalName(), key);
    }

    public boolean checkPermissionForUser(Integer userID, String clazz, String key) throws Exception
    {
        // Joins the three parts with an asterisk, e.g. user 7, class com.x.Foo and key k give
        // 7*com.x.Foo*k.
        Object userPermKey = userID + "*" + clazz + "*" + key;
        // Both true and false answers are stored in the user_perm_cache region and reused while
        // that entry exists.
        Boolean result = (Boolean) ObjectCacheServer.getCache(this, "user_perm_cache", userPermKey);
        if (result == null)
        {
            // Joins the user's role links to the permission row matching class and key, selects
            // the remove flag with a count, and groups by the flag, giving one row per distinct
            // flag value.
            Select2 select = new Select2(new String[]
            { "evo_usr_users_roles", "evo_usr_roles_permissions", "evo_usr_permission" }, new Integer[]
            { Select2.JOIN_INNER, Select2.JOIN_INNER }, new Expression[]
            { new Field("role_id", "evo_usr_users_roles").isEqual(new Field("role_id", "evo_usr_roles_permissions")), new Field("permission_id", "evo_usr_roles_permissions").isEqual(new Field("id", "evo_usr_permission")) },
                    new String[]
                    { "evo_usr_roles_permissions.remove", "count(*)" }, new Field("user_id", "evo_usr_users_roles").isEqual(userID).and(new Field("class").isEqual(clazz)).and(new Field("key").isEqual(key)), null, new String[]
                    { "evo_usr_roles_permissions.remove" }, null, null);
            Virtual2DArray array = EXECUTER.executeQuery(select);
            boolean perm = false;
            // One row means every matching link agrees: a false flag grants and a true flag
            // denies. No rows, or two rows (a grant in one role and a deny in another), both give
            // false, so any deny outweighs any grant.
            if (array.rowCount() == 1)
            {
                Boolean remove = (Boolean) array.get(0, 0);
                // A null flag also leaves the result false.
                if (remove != null)
                {
                    perm = (!remove.booleanValue());
                }
            }
            result = perm;
            ObjectCacheServer.putCache(this, "user_perm_cache", userPermKey, result);
        }
        return result.booleanValue();
    }

    public boolean checkPermissionForRole(Integer roleID, String clazz, String key) throws Exception
    {
        // Same grouped query as the user check, limited to one role's links and never cached.
        Select2 select = new Select2(new String[]
        { "evo_usr_roles_permissions", "evo_usr_permission" }, new Integer[]
        { Select2.JOIN_INNER }, new Expression[]
        { new Field("permission_id", "evo_usr_roles_permissions").isEqual(new Field("id", "evo_usr_permission")) }, new String[]
        { "evo_usr_roles_permissions.remove", "count(*)" }, new Field("role_id", "evo_usr_roles_permissions").isEqual(roleID).and(new Field("class").isEqual(clazz)).and(new Field("key").isEqual(key)), null, new String[]
        { "evo_usr_roles_permissions.remove" }, null, null);
        Virtual2DArray array = EXECUTER.executeQuery(select);
        boolean perm = false;
        if (array.rowCount() == 1)
        {
            Boolean remove = (Boolean) array.get(0, 0);
            if (remove != null)
            {
                perm = (!remove.booleanValue());
            }
        }
        return perm;
    }

    @Override
    public String[] getColumnNames()
    {
        return SEARCH_COLUMNS;
    }

    @Override
    public String getSearchTitle()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean hasDetails()
    {
        return false;
    }

    @Override
    public Virtual2DArray search(String pattern) throws Exception
    {
        // Wraps the pattern for a substring LIKE match, e.g. adm becomes %adm%, tested against
        // description, class or key of non-deleted rows; any % or _ typed inside the pattern keeps
        // its LIKE meaning.
        pattern = "%" + pattern + "%";
        Select2 select = new Select2("evo_usr_permission", new Field("deleted_date").isEqual(null).and(new Field("description").isLike(pattern).or(new Field("class").isLike(pattern).or(new Field("key").isLike(pattern)))),
                "id", "description", "class", "key");
        return EXECUTER.executeQuery(select);
    }

    @Override
    public void showDetails(SearchDialog dialog, Object o) throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public EvoUsrPermissionData getPermissionById(Integer permissionID) throws Exception
    {
        // Loads by the id column with no deleted_date filter, so deleted permissions are returned
        // too.
        return ENTITY_PROVIDER.load(EvoUsrPermissionData.class, permissionID, "id");
    }

    public EvoUsrPermissionData getPermissionByKey(String cl, String key) throws Exception
    {
        // deleted_date must be null
        List<EvoUsrPermissionData> results = ENTITY_PROVIDER.listLoad(EvoUsrPermissionData.class, new Object[]
        { cl, key, null }, new String[]
        { "class", "key", "deleted_date" }, new String[]
        { "evo_usr_permission.id" });
        // Each call handles only the second record: it is deleted and dropped from the list. If
        // that delete fails, the first record is deleted instead, so the second becomes the
        // answer. If that also fails, the second record's role links are merged into the first and
        // the second is deleted again. A third or later duplicate is left for later calls.
        if (results.size() > 1)
        {
            ErrorLogger.logException(new Exception("Duplicate key: " + cl + "/" + key + " deleting id: " + results.get(1).getId()));
            try
            {
                results.get(1).delete();
                results.remove(1);
            }
            catch (Exception ex)
            {
                // Set when the fallback delete succeeds; the first delete's failure is logged only
                // when the fallback also failed.
                boolean ok = false;
                try
                {
                    ErrorLogger.logException(new Exception("Duplicate key (2): " + cl + "/" + key + " deleting id: " + results.get(0).getId()));
                    results.get(0).delete();
                    results.remove(0);
                    ok = true;
                }
                catch (Exception ex1)
                {
                    ErrorLogger.logException(ex1);
                    // An exception from the merge or from this second delete attempt leaves the
                    // method.
                    mergePermissions(results.get(0), results.get(1));
                    results.get(1).delete();
                    results.remove(1);
                }
                if (!ok) ErrorLogger.logException(ex);
            }
        }
        // Null when no non-deleted record matches.
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Moves source's role links onto destination. A role already linked to destination keeps
     * destination's link and flag. A role linked only to source gets a new destination link with
     * source's flag. Every source link is deleted. Example: source links roles 2 and 5 and
     * destination links role 2, so role 5 gets a new link and both source links are removed.
     */
    private void mergePermissions(EvoUsrPermissionData destination, EvoUsrPermissionData source) throws EvoDataException
    {
        List<EvoUsrRolesPermissionsData> sourceRoles = source.fromEvoUsrRolesPermissions_permission_id();
        List<EvoUsrRolesPermissionsData> destinationRoles = destination.fromEvoUsrRolesPermissions_permission_id();
        Map<Integer, EvoUsrRolesPermissionsData> map = new HashMap<Integer, EvoUsrRolesPermissionsData>();
        for (EvoUsrRolesPermissionsData rolePerm : destinationRoles)
        {
            map.put(rolePerm.getRole_id(), rolePerm);
        }
        for (EvoUsrRolesPermissionsData rolePerm : sourceRoles)
        {
            if (!map.containsKey(rolePerm.getRole_id()))
            {
                EvoUsrRolesPermissionsData newRole = new EvoUsrRolesPermissionsData();
                newRole.setRole_id(rolePerm.getRole_id());
                newRole.setPermission_id(destination.getId());
                newRole.setRemove(rolePerm.getRemove());
                newRole.save();
            }
            rolePerm.delete();
        }
    }

    public IDObject[] getActivePermissions() throws Exception
    {
        // The first call loads id and description of non-deleted permissions ordered by
        // description; later calls return that same array.
        if (activeRoles == null)
        {
            Select2 select = new Select2("evo_usr_permission", new Field("deleted_date").isEqual(null), new String[]
            { "id", "description" }, new String[]
            { "description" });
            Virtual2DArray array = EXECUTER.executeQuery(select);
            activeRoles = new IDObject[array.rowCount()];
            for (int i = 0; i < activeRoles.length; i++)
            {
                activeRoles[i] = new MappableObject((Integer) array.get(i, 0), (String) array.get(i, 1));
            }
        }
        return activeRoles;
    }

    public Integer[] getPermissionsIdByRoleID(Integer roleID) throws Exception
    {
        // Returns both granting and denying links for the role.
        Select2 select = new Select2("evo_usr_roles_permissions", new Field("role_id").isEqual(roleID), "permission_id");
        Virtual2DArray array = EXECUTER.executeQuery(select);
        Integer[] result = new Integer[array.rowCount()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = (Integer) array.get(i, 0);
        }
        return result;
    }

    public Integer[] getPermissionsIdByRoleIDAndRemove(Integer roleID, boolean remove) throws Exception
    {
        Select2 select = new Select2("evo_usr_roles_permissions", new Field("role_id").isEqual(roleID).and(new Field("evo_usr_roles_permissions.remove").isEqual(Boolean.valueOf(remove))), "permission_id");
        Virtual2DArray array = EXECUTER.executeQuery(select);
        Integer[] result = new Integer[array.rowCount()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = (Integer) array.get(i, 0);
        }
        return result;
    }

    /**
     * Replaces the role's grants in one transaction: it deletes the links with remove false and
     * inserts the given ids, leaving deny links untouched. On failure it rolls back and rethrows.
     */
    public void setPermissionsToRole(Integer roleID, Integer[] permissions) throws Exception
    {
        EXECUTER.executeQuery(Begin.BEGIN);
        try
        {
            Delete delete = new Delete("evo_usr_roles_permissions", new Field("role_id").isEqual(roleID).and(new Field("remove").isEqual(Boolean.FALSE)));
            EXECUTER.executeQuery(delete);
            addPermissionsToRole(roleID, permissions);
        }
        catch (Exception ex)
        {
            EXECUTER.executeQuery(Rollback.ROLLBACK);
            throw ex;
        }
        EXECUTER.executeQuery(Commit.COMMIT);
    }

    /**
     * Same as setPermissionsToRole, for deny links (remove true).
     */
    public void setNegationsToRole(Integer roleID, Integer[] negations) throws Exception
    {
        EXECUTER.executeQuery(Begin.BEGIN);
        try
        {
            Delete delete = new Delete("evo_usr_roles_permissions", new Field("role_id").isEqual(roleID).and(new Field("remove").isEqual(Boolean.TRUE)));
            EXECUTER.executeQuery(delete);
            addNegationsToRole(roleID, negations);
        }
        catch (Exception ex)
        {
            EXECUTER.executeQuery(Rollback.ROLLBACK);
            throw ex;
        }
        EXECUTER.executeQuery(Commit.COMMIT);
    }

    private void addPermissionsToRole(Integer roleID, Integer[] permissions) throws Exception
    {
        addPermissionsToRole(roleID, permissions, false);
    }

    /**
     * Public, so callers can insert deny links without a transaction and without clearing existing
     * ones.
     */
    public void addNegationsToRole(Integer roleID, Integer[] negations) throws Exception
    {
        addPermissionsToRole(roleID, negations, true);
    }

    private void addPermissionsToRole(Integer roleID, Integer[] permissions, boolean remove) throws Exception
    {
        // One Insert carries the whole id array in the permission_id assignment, with the role and
        // flag shared by all ids.
        Insert insert = new Insert("evo_usr_roles_permissions", new Assignment[]
        { new Assignment("role_id", roleID), new Assignment("permission_id", (Object[]) permissions), new Assignment("remove", Boolean.valueOf(remove)) });
        EXECUTER.executeQuery(insert);
    }

    public EvoUsrRoleData loadRole(String roleName) throws Exception
    {
        // Loads a role by its name column; getAdminRole calls this with each candidate name.
        return ENTITY_PROVIDER.load(EvoUsrRoleData.class, roleName, "name");
    }

    @Override
    public Object loadByID(Object id) throws Exception
    {
        // Loads through the entity provider's lookup without naming a column, unlike
        // getPermissionById, which names the id column.
        return (EvoUsrPermissionData) (ENTITY_PROVIDER.load(EvoUsrPermissionData.class, id));
    }

    @Override
    public Integer[] getColumnWidths()
    {
        return null;
    }
}
