/*
 * Provides role data in two ways: direct SQL through a shared Executer, and an entity provider
 * from the Singleton registry. The SQL path covers the active-role list, the search dialog and the
 * user-to-role link table. The entity provider loads role and link objects. Role lists exclude
 * rows whose deleted_stamp is set. getActiveRoles caches its first result in the instance, and no
 * method here clears that cache. setUserRoles wraps its delete and insert in one transaction;
 * addUserRoles on its own does not.
 */
package com.renratra.module.utilizadores.roles.provider;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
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
import com.renratra.utils.sql.function.SQLPlain;
import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuterLoad;

import java.util.List;

/**
 *
 * Provider para os Grupos de Utilizadores.
 */
public class RolesDataProvider implements SearchExecuterLoad {

    /**
     * Created on the first call to getProvider.
     */
    private static RolesDataProvider provider = null;
    private final Executer EXECUTER;
    /**
     * Null until the first getActiveRoles call, then kept for the life of the instance.
     */
    private IDObject[] activeRoles = null;
    private static String[] SEARCH_COLUMNS = {"Nome do Grupo"};
    protected ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;

    private RolesDataProvider() throws Exception {
        DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
        EXECUTER = dbm.getSharedExecuter(this);
        ENTITY_PROVIDER = (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
    }

    public static RolesDataProvider getProvider() throws Exception {
        if (provider == null) {
            provider = new RolesDataProvider();
        }
        return provider;
    }

    public IDObject[] getActiveRoles() throws Exception {
        // An empty result caches an empty array rather than null, so the database is not queried
        // again.
        if (activeRoles==null) {
            // Not loaded, request DB.
            Select2 select = new Select2("evo_usr_role", new Field("deleted_stamp").isEqual(null),
                    new String[] {"id", "name"}, new String[] {"name"});

            Virtual2DArray array = EXECUTER.executeQuery(select);
            activeRoles = new IDObject[array.rowCount()];
            for (int i=0; i<activeRoles.length; i++) {
                // Column 0 is id and column 1 is name, matching the column order in the select.
                activeRoles[i] = new MappableObject((Integer)array.get(i, 0), (String)array.get(i, 1));
            }
        }
        return activeRoles;
    }

    public void setUserRoles(Integer userID, Integer[] roles) throws Exception {
        // Runs begin, delete, insert and commit in order. On any exception it rolls back and
        // rethrows, so the user keeps the roles held before the call.
        EXECUTER.executeQuery(Begin.BEGIN);
        try {
            Delete delete = new Delete("evo_usr_users_roles", new Field("user_id").isEqual(userID));
            EXECUTER.executeQuery(delete);
            // Set user roles
            addUserRoles(userID, roles);
            EXECUTER.executeQuery(Commit.COMMIT);
        } catch (Exception ex) {
            EXECUTER.executeQuery(Rollback.ROLLBACK);
            throw ex;
        }
    }

    public void addUserRoles(Integer userID, Integer[] roles) throws Exception {
        // The whole roles array goes in as the role_id value. Called alone, this only adds links
        // and removes none.
        Insert insert = new Insert("evo_usr_users_roles", new Assignment[] {
            new Assignment("user_id", userID), new Assignment("role_id", roles)});
        EXECUTER.executeQuery(insert);
    }

    public boolean userHasRole(Integer userID, Integer roleID) throws Exception {
        // The private helper takes roleID first, hence the argument order here. Any matching row
        // means the user has the role.
        if (getRolesForUser(roleID, userID).length>0) {
            return true;
        }
        return false;
    }

    public Integer[] getRolesIDsForUser(Integer userID) throws Exception {
        // Passing null for roleID leaves only the user filter, so every role id linked to the user
        // is returned.
        return getRolesForUser(null, userID);
    }

    private Integer[] getRolesForUser(Integer roleID, Integer userID) throws Exception {
        // With userID 5 and roleID 3, the filter becomes user_id = 5 AND role_id = 3. With roleID
        // null it is just user_id = 5.
        Expression exp = new Field("user_id").isEqual(userID);
        if (roleID != null) {
            exp = exp.and(new Field("role_id").isEqual(roleID));
        }

        Select2 select = new Select2("evo_usr_users_roles", exp, "role_id");
        Virtual2DArray array = EXECUTER.executeQuery(select);
        Integer[] roles = new Integer[array.rowCount()];
        for (int i=0; i<roles.length; i++) {
            roles[i] = (Integer)array.get(i, 0);
        }
        return roles;
    }


    @Override
    public String[] getColumnNames() {
        return SEARCH_COLUMNS;
    }

    @Override
    public String getSearchTitle() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean hasDetails() {
        return false;
    }

    @Override
    public Virtual2DArray search(String pattern) throws Exception {
        // The pattern is wrapped for a contains match: "adm" becomes "%adm%". A null pattern
        // becomes "%null%", because StringBuilder appends the text "null".
        pattern = new StringBuilder("%").append(pattern).append("%").toString();
        Select2 select = new Select2("evo_usr_role", new Field("deleted_stamp").isEqual(null).and(new Field("name").isLike(pattern)),
                new String[] {"id", "name"}, new String[] {"name"});
        return EXECUTER.executeQuery(select);
    }

    @Override
    public void showDetails(SearchDialog dialog, Object o) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    //
    // Métodos de acesso ao grupo
    //
    public List<EvoUsrRoleData> getRoles() throws Exception {
        // The single null element is matched against deleted_stamp, giving the same non-deleted
        // filter that getActiveRoles uses.
        return ENTITY_PROVIDER.listLoad(EvoUsrRoleData.class, new Object[1],
                new String[] {"deleted_stamp"},
                new String[] {"name"});
    }
    
    public EvoUsrRoleData getRoleById(Integer roleID) throws Exception {
        return ENTITY_PROVIDER.load(EvoUsrRoleData.class, roleID, "id");
    }

    public EvoUsrRoleData loadRoleByName(String name) throws Exception {
        return ENTITY_PROVIDER.load(EvoUsrRoleData.class, name, "name");
    }
    
    public EvoUsrRoleData loadRoleByNamePlain(String name) throws Exception {
        
        // Compares the plain form of the name column with StringPlainer's plain form of the
        // argument, rather than comparing the raw strings.
        List<EvoUsrRoleData> roles = ENTITY_PROVIDER.listLoad(EvoUsrRoleData.class,
                new SQLPlain(new Field("name")).isEqual(StringPlainer.convertString(name)),
                null,
                -1,
                null);
        
        EvoUsrRoleData result = null;
        
        // If nothing matches, the result is null. If several match, the first is returned and an
        // exception is logged, not thrown.
        if (!roles.isEmpty()) {
            result = roles.get(0);
            
            if (roles.size() > 1) {
                ErrorLogger.logException(new Exception("Too many roles"));
            }
        }
        
        return result;
    }

    //
    //
    // Métodos de acesso ao grupo/utilizador
    //
    public EvoUsrUsersRolesData loadRoleByUserAndRole(EvoUsrUserData user, EvoUsrRoleData role) throws Exception {
        // The three overloads chain from objects to ids. A null argument at any level returns null
        // without running a query.
        EvoUsrUsersRolesData role_ = null;
        if (user != null && role != null) {
            role_ = loadRoleByUserAndRole(user, role.getId());
        }
        return role_;
    }

    public EvoUsrUsersRolesData loadRoleByUserAndRole(EvoUsrUserData user, Integer roleID) throws Exception {
        EvoUsrUsersRolesData role_ = null;
        if (user != null && roleID != null) {
            role_ = loadRoleByUserAndRole(user.getId(), roleID);
        }
        return role_;
    }

    public EvoUsrUsersRolesData loadRoleByUserAndRole (Integer userID, Integer roleID) throws Exception {
        EvoUsrUsersRolesData role_ = null;
        if (userID != null && roleID != null) {
            role_ = ENTITY_PROVIDER.load(EvoUsrUsersRolesData.class,
                                    new Object[] {userID, roleID}, new String[] {
                                        "user_id",
                                        "role_id"}, null);
        }
        return role_;
    }

    public void deleteRoles(EvoUsrUserData user) throws Exception {
        if (user != null) {
            // Deletes each link of the user one by one, with no transaction in this method.
            for (EvoUsrUsersRolesData role : user.fromEvoUsrUsersRoles_user_id()) {
                role.delete();
            }
        }
    }   
    
    @Override
    public Object loadByID(Object id) throws Exception {
        // Loads a role by its id alone.
        return ENTITY_PROVIDER.load(EvoUsrRoleData.class, id);
    }

    @Override
    public Integer[] getColumnWidths() {
        return null;
    }
}
