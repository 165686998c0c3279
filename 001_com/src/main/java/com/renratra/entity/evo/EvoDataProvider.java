/*
 * Persists EvoDataObject instances through a lazily created JDBCManager, using SQL builder objects
 * for every statement and handing each open transaction its own exclusive executer under a
 * generated key. Commit and rollback return that executer to a pool, and begin takes executers
 * from the pool before asking the manager for new ones. Calls whose key is null or not active run
 * on the manager's shared executer for this provider. Loads go through a per-provider cache in
 * ObjectCacheServer keyed by the query text, and every built row passes through UniquityControl.
 * Saves and deletes evict the cached lists of the object's class and of each class referenced by
 * its fields.
 */
package com.renratra.entity.evo;

import com.renratra.entity.DBManagerProviderInterface;
import com.renratra.entity.ForeignKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.uniquity.UniquityControl;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.utils.arrays.ResultSet2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.datadb.ObjectCacheServer;
import com.renratra.utils.datadb.cacheutils.CacheClassDefinitionEntryFactory;
import com.renratra.utils.datadb.cacheutils.CacheProperties;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class EvoDataProvider implements ProviderInterface<EvoDataObject<?>, EvoDataException>, DBManagerProviderInterface {

    /**
     * Defaults applied in the constructor: the LRU cache holds up to 5000 entries, and entries
     * live for 2 * 60 = 120 seconds.
     */
    public static final int DEFAULT_LRU_SIZE = 5000;
    public static final int DEFAULT_TTL = 2 * 60;
    /**
     * Public default equal to the initial value of maxListToCacheSize below.
     */
    public static final int DEFAULT_MAX_LIST_TO_CACHE_SIZE = 100;
    /**
     * When an existing row is updated, clean text or byte[] values longer than this are left out
     * of the SET list.
     */
    private static final int MAX_CLEAN_UPDATE_CHAR_SZ = 128;
    /**
     * init passes 6 as the maximum connection count and DEFAULT_EXCLUSIVE_CON, 6 - 1 = 5, as the
     * exclusive count to JDBCManager.
     */
    private static final int DEFAULT_MAX_CON = 6;
    private static final int DEFAULT_SHARED_CON = 1;
    private static final int DEFAULT_EXCLUSIVE_CON = DEFAULT_MAX_CON - DEFAULT_SHARED_CON;
    /**
     * Used as maxObjects for unbounded list loads; the same value also goes into the SELECT limit,
     * so in practice no row cap applies.
     */
    private final static int MAX_OBJECTS = Integer.MAX_VALUE;
    /**
     * Read only by init, each time a new JDBCManager is built.
     */
    private final ConnectionIdentity connIden;
    /**
     * Executers whose transaction has ended; begin removes from the head before asking the manager
     * for a new exclusive executer.
     */
    private final List<Executer> FREE_CONNECTIONS = new LinkedList<Executer>();
    /**
     * Maps each open transaction key to its exclusive executer; getExecuter looks keys up here,
     * and commit, rollback and freeConnection remove them.
     */
    private final Map<Object, Executer> ACTIVE_TRANSACTIONS = new LinkedHashMap<Object, Executer>();
    /**
     * Every built row, saved object and deleted object passes through this, so loads return the
     * registered instance for a row rather than a fresh copy.
     */
    private final UniquityControl uniquityControl = new UniquityControl(2500);
    /**
     * Null until init runs and again after close, which makes the next call build a new manager.
     */
    private DBManager manager;
    private boolean isUsingCache = true;
    /**
     * When non-null and equal to the class being loaded, cache misses and cache stores are printed
     * to standard output.
     */
    private Class<?> debugClass = null;

    /**
     * Only configures the cache: the LRU type, size and TTL are stored in ObjectCacheServer under
     * this provider; no connection is opened until init.
     */
    public EvoDataProvider(ConnectionIdentity iden) {
        this.connIden = iden;
        ObjectCacheServer.setCacheType(this, CacheClassDefinitionEntryFactory.Type.LRU);
        this.setLRUSize(DEFAULT_LRU_SIZE);
        this.setTTLSeconds(DEFAULT_TTL);
    }

    /**
     * Prints the pooled executers and each active key with its executer to standard output; it
     * reads both collections without taking the provider lock.
     */
    public void debugStatus(String place) {
        StringBuilder builder = new StringBuilder("EvoDataProvider " + place + " status: \nConnectionsState" + FREE_CONNECTIONS.size() + ":\n");
        for (Executer exe : FREE_CONNECTIONS) {
            builder.append("Executer: " + exe.toString() + "\n");
        }
        builder.append("ActiveTransactions: " + ACTIVE_TRANSACTIONS.size() + "\n");
        for (Object o : ACTIVE_TRANSACTIONS.keySet()) {
            builder.append("Object: " + o.toString() + " -> Executer:" + ACTIVE_TRANSACTIONS.get(o) + "\n");
        }
        System.out.println(builder.toString());
    }

    /**
     * Has no effect before the manager exists, and the value is not stored for a manager created
     * later by init.
     */
    public void setReadOnly(boolean ro) {
        if (manager != null) {
            manager.setReadOnly(ro);
        }
    }

    /**
     * Reports false until the manager has been created.
     */
    public boolean getReadOnly() {
        boolean result = false;
        if (manager != null) {
            result = manager.getReadOnly();
        }
        return result;
    }

    /**
     * Turning the cache off prints the caller's stack to standard output; turning it on, or
     * repeating the current setting, prints nothing.
     */
    public void setIsUsingCache(boolean cache) {
        if (this.isUsingCache && !cache) {
            new Exception("Disabling EvoDataProvider cache").printStackTrace(System.out);
        }
        this.isUsingCache = cache;
    }

    public boolean getIsUsingCache() {
        return this.isUsingCache;
    }

    public void clearCache() {
        this.clearCache(null);
    }

    /**
     * A null class clears every cached entry of this provider; otherwise only entries stored for
     * that class are cleared.
     */
    public void clearCache(Class<? extends Persistent<?>> objectClass) {
        if (objectClass != null) {
            ObjectCacheServer.clearCache(this, objectClass);
        } else {
            ObjectCacheServer.clearCache(this);
        }
    }

    /**
     * Cache properties are stored per provider instance, so two providers keep separate cache
     * settings.
     */
    public void setLRUSize(int size) {
        ObjectCacheServer.setProperty(this, CacheProperties.Property.LRU_SIZE, size);
    }

    public void setTTLSeconds(int seconds) {
        ObjectCacheServer.setProperty(this, CacheProperties.Property.TTL_SECONDS, seconds);
    }

    /**
     * Builds the manager only once; a DBException from the JDBCManager constructor is wrapped, and
     * manager stays null so the next call tries again.
     */
    private void init() throws EvoDataException {
        try {
            if (manager == null) {
                manager = new JDBCManager(connIden.getJDBCUrl(), connIden.getUsername(), connIden.getPassword(), DEFAULT_MAX_CON, DEFAULT_EXCLUSIVE_CON, connIden.getInitQueries());
            }
        } catch (DBException ex) {
            throw new EvoDataException(ex);
        }
    }

    @Override
    public boolean testConnection() throws EvoDataException {
        init();
        Object key = this.begin();
        this.commit(key);
        return true;
    }

    @Override
    public synchronized Object begin() throws EvoDataException {
        init();
        Executer exec = null;

        Object key = null;
        // Reuse a pooled executer first; only an empty pool makes the manager hand out a new
        // exclusive one.
        if (!FREE_CONNECTIONS.isEmpty()) {
            exec = FREE_CONNECTIONS.remove(0);
        }
        try {
            if (exec == null) {
                // key is still null at this point, so the name passed to the manager is built from
                // a null key.
                exec = manager.getExclusiveExecuter(new StringBuilder("EvoConnection<").append(key).append(">").toString());
            }
            key = TransactionKeyGenerator.getNewKey();
            // The key is registered before BEGIN runs, so a failing BEGIN reaches the catch with
            // the key already in the map.
            ACTIVE_TRANSACTIONS.put(key, exec);
            exec.executeQuery(Begin.BEGIN);
            return key;
        } catch (DBException ex) {
            key = null;
            // The failed executer is handed back to the manager as both exclusive and shared and
            // is not returned to the pool.
            if (exec != null) {
                try {
                    this.manager.releaseExclusiveExecuter(exec);
                    this.manager.releaseSharedExecuter(exec);
                } catch (DBException ex1) {
                    ErrorLogger.logException(ex1);
                }
            }
            if (ACTIVE_TRANSACTIONS.remove(key) != null) {
                ErrorLogger.logException(new Exception(new StringBuilder("Invalid release (key active): ").append(key).toString()));
            }
            // Timeout failures skip the status log; other failures log the pool size, its contents
            // and the active transactions before being wrapped.
            if (!ex.getMessage().contains("Connection attempt timed out.")) {
                ErrorLogger.logException(new Exception(new StringBuilder("EvoDataProvider Status: connections_free: ").append(FREE_CONNECTIONS.size()).append(" toString: ").append(FREE_CONNECTIONS.toString()).append("\n active transactions ").append(this.ACTIVE_TRANSACTIONS).toString()));
            }
            throw new EvoDataException(ex);
        }
    }

    @Override
    public void close() {
        if (this.manager != null) {
            try {
                this.manager.close();
            } catch (DBException ex) {
                ErrorLogger.logException(ex);
            }
            FREE_CONNECTIONS.clear();
            this.ACTIVE_TRANSACTIONS.clear();
            this.manager = null;
        }
    }

    @Override
    public synchronized void commit(Object transactionKey) throws EvoDataException {
        this.init();
        Executer exec = null;
        boolean success = false;
        try {
            // An unknown key yields the shared executer, so COMMIT then runs there.
            exec = getExecuter(transactionKey);
            exec.executeQuery(Commit.COMMIT);
            success = true;
            // A missing key at this point is only logged as a warning; the commit still counts as
            // successful.
            if (ACTIVE_TRANSACTIONS.remove(transactionKey) == null) {
                ErrorLogger.logException(new Exception(new StringBuilder("Invalid release - not active key: ").append(transactionKey).toString()), Level.WARNING);
            }
        } catch (DBException ex) {
            throw new EvoDataException(ex);
        } finally {
            // On failure rollback sends ROLLBACK and frees the connection; its own failure is only
            // logged, so the caller sees the original exception.
            if (!success) {
                try {
                    this.rollback(transactionKey);
                } catch (EvoDataException ex1) {
                    ErrorLogger.logException(ex1);
                }
            } else if (FREE_CONNECTIONS.contains(exec)) {
                ErrorLogger.logException(new Exception(new StringBuilder("Invalid free executer: ").append(exec).toString()), Level.WARNING);
            } else {
                FREE_CONNECTIONS.add(exec);
            }
        }
    }

    /**
     * Runs the raw select on the transaction's executer, or the shared one for a null key, and
     * returns the rows untouched, with no caching and no uniqueness control.
     */
    public Virtual2DArray executeSelect(Select sel, Object transactionKey) throws EvoDataException {
        Virtual2DArray array = null;
        try {
            Executer exec = this.getExecuter(transactionKey);
            array = exec.executeQuery(sel);
        } catch (DBException e) {
            throw new EvoDataException(e);
        }
        return array;
    }

    @Override
    public void reconnect() {
        this.close();
    }

    @Override
    public <OUTER_CLASS extends EvoDataObject<?>> OUTER_CLASS load(Class<OUTER_CLASS> outerClass, Object id) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.load(outerClass, id, (Object) null);
    }

    @Override
    public <OUTER_CLASS extends EvoDataObject<?>> OUTER_CLASS load(Class<OUTER_CLASS> outerClass, Object id, String idFieldNames) throws EvoDataException, InstantiationException, IllegalAccessException {
        // The null fourth argument is the transaction key; the String overload matches id against
        // that one property.
        return this.load(outerClass, id, idFieldNames, null);
    }

    @Override
    public <OUTER_CLASS extends EvoDataObject<?>> OUTER_CLASS load(Class<OUTER_CLASS> outerClass, Object[] id, String[] idFieldNames) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.load(outerClass, id, idFieldNames, null);
    }

    @Override
    public <OUTER_CLASS extends EvoDataObject<?>> OUTER_CLASS load(Class<OUTER_CLASS> outerClass, Object[] id, Field[] idFieldNames) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.load(outerClass, id, idFieldNames, null);
    }

    /**
     * Returns the transaction's executer to the pool without sending ROLLBACK and logs any
     * DBException instead of throwing it.
     */
    private void rollbackSilent(Object transactionKey) {
        try {
            this.freeConnection(transactionKey);
        } catch (DBException ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Keys that are not active return early, so calling this twice or with a null key changes
     * nothing.
     */
    private synchronized void freeConnection(Object transactionKey) throws DBException {
        if (!ACTIVE_TRANSACTIONS.containsKey(transactionKey)) {
            // Not an active key: getExecuter would give the shared executer, which is never freed here.
            return;
        }
        Executer exec = getExecuter(transactionKey);
        if (FREE_CONNECTIONS.contains(exec)) {
            ErrorLogger.logException(new Exception(new StringBuilder("Invalid free executer: ").append(exec).toString()), Level.WARNING);
        } else {
            FREE_CONNECTIONS.add(exec);
        }
        ACTIVE_TRANSACTIONS.remove(transactionKey);
    }

    @Override
    public synchronized void rollback(Object transactionKey) throws EvoDataException {
        this.init();
        Executer exec = null;
        try {
            exec = getExecuter(transactionKey);
            exec.executeQuery(Rollback.ROLLBACK);
            this.freeConnection(transactionKey);
        } catch (DBException ex) {
            if (exec != null) {
                try {
                    manager.releaseExclusiveExecuter(exec);
                } catch (DBException ex1) {
                    ErrorLogger.logException(ex1);
                }
                FREE_CONNECTIONS.remove(exec);
                ACTIVE_TRANSACTIONS.remove(transactionKey);
            }
            throw new EvoDataException(ex);
        }
    }

    /**
     * Pairs each primary key name with the value at the same index of the key array and joins the
     * comparisons with AND.
     */
    private static Expression getPrimaryKeyExpression(EvoDataObject<?> object) {
        String[] pkNames = object.getPrimaryKeyNames();
        Object[] pk = object.getPrimaryKey().getArray();
        return getAndExpression(convertStringToField(pkNames), pk);
    }

    /**
     * A value counts as a reference only when it is an EvoDataObject and its name starts with
     * "to_", in any case.
     */
    private static boolean isReferenceAssignment(String name, Object obj) {
        if (obj instanceof EvoDataObject<?> && name.toLowerCase().startsWith("to_")) {
            return true;
        }
        return false;
    }

    private static Field[] convertStringToField(String[] names) {
        Field[] fields = new Field[names.length];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new Field(names[i]);
        }
        return fields;
    }

    /**
     * values must hold at least as many entries as names; with null or no names the method returns
     * null.
     */
    private static Expression getAndExpression(Field[] names, Object[] values) {
        Expression exp = null;
        if (names != null && names.length > 0) {
            // The first pair is always compared directly; reference handling applies only from the
            // second pair on.
            exp = names[0].isEqual(values[0]);
            for (int i = 1; i < names.length; i++) {
                if (isReferenceAssignment(names[i].getName(), values[i])) {
                    EvoDataObject<?> object = (EvoDataObject<?>) values[i];
                    // For a reference the "to_" prefix is dropped: a pair ("to_customer",
                    // customerObject) becomes the comparison customer = the value stored under
                    // "customer" in customerObject's primary key map.
                    String name = names[i].getName().toLowerCase().substring(3, names[i].getName().length());
                    Object primaryKey = object.getPrimaryKey().getMap().get(name);
                    exp = exp.and(new Field(name).isEqual(primaryKey));
                } else {
                    exp = exp.and(names[i].isEqual(values[i]));
                }
            }
            return exp;
        }
        return exp;
    }

    @Override
    public void delete(EvoDataObject<?> object, Object transactionKey) throws EvoDataException {
        if (object == null) {
            throw new EvoDataException("parameter object can't be null");
        }
        this.init();
        Delete delete = null;
        // A new object has no row yet, so no DELETE is sent, but its cache entries and uniqueness
        // registration are still removed.
        if (!object.isNew()) {
            Expression exp = getPrimaryKeyExpression(object);
            delete = new Delete(object.getTableName(), exp);
        }
        try {
            Executer exec = getExecuter(transactionKey);
            if (delete != null) {
                exec.executeQuery(delete);
            }
            // The deleted object's class and every class referenced by its fields are evicted,
            // because cached lists of those classes may include or point to the removed row.
            ObjectCacheServer.deleteCache(this, object.getClass());
            for (Class<?> clazz : getAffectedClasses(object)) {
                ObjectCacheServer.deleteCache(this, clazz);
            }
            uniquityControl.deleteObject(object);
        } catch (DBException ex) {
            if (transactionKey != null) {
                rollbackSilent(transactionKey);
            }
            throw new EvoDataException(ex);
        }
    }

    /**
     * A null key or a key with no active transaction both fall back to the manager's shared
     * executer for this provider, so such statements run outside any open transaction.
     */
    private Executer getExecuter(Object transactionKey) throws DBException {
        Executer exec = null;
        if (transactionKey == null) {
            exec = manager.getSharedExecuter(this);
        } else {
            exec = ACTIVE_TRANSACTIONS.get(transactionKey);
            if (exec == null) {
                exec = manager.getSharedExecuter(this);
            }
        }
        return exec;
    }

    /**
     * Builds SET pairs from the object's DB field names; dirtyOnly keeps changed fields, nonPkOnly
     * drops primary key fields, and properties that were never loaded are always skipped.
     */
    private Assignment[] getAssignmentsFromObject(EvoDataObject<?> object, boolean dirtyOnly, boolean nonPkOnly, Integer maxCleanSz) {
        String[] propsNames = object.getDBFieldNames();
        List<String> pkNames = Arrays.asList(object.getPrimaryKeyNames());
        List<Assignment> assign = new LinkedList<Assignment>();
        for (int i = 0; i < propsNames.length; i++) {
            if (!dirtyOnly || object.isFieldDirty(propsNames[i])) {
                if (!nonPkOnly || !pkNames.contains(propsNames[i])) {
                    boolean add = true;
                    Object value = null;
                    // An unloaded lazy property has no value here; writing null for it would
                    // overwrite the stored column.
                    if (object.isPropertyLoaded(propsNames[i])) {
                        value = object.get(propsNames[i]);
                    } else {
                        add = false;
                    }
                    // With maxCleanSz 128, a clean 200-character string is dropped, a dirty
                    // 200-character string is kept, and a clean 50-character string is kept;
                    // byte[] lengths are checked the same way and other types are never dropped.
                    if (add && maxCleanSz != null) {
                        if (value instanceof CharSequence) {
                            CharSequence seq = (CharSequence) value;
                            if (!object.isFieldDirty(propsNames[i]) && seq.length() > maxCleanSz) {
                                add = false;
                            }
                        } else if (value instanceof byte[]) {
                            byte[] data = (byte[]) value;
                            if (!object.isFieldDirty(propsNames[i]) && data.length > maxCleanSz) {
                                add = false;
                            }
                        }
                    }
                    if (add) {
                        assign.add(new Assignment(propsNames[i], value));
                    }
                }
            }
        }
        return assign.toArray(new Assignment[assign.size()]);
    }

    @Override
    public void save(EvoDataObject<?> object, Object transactionKey) throws EvoDataException {
        this.init();
        if (!object.hasProvider()) {
            object.setProvider(this);
        }

        try {
            Executer exec = getExecuter(transactionKey);
            if (object.isNew()) {
                // An insert sends only dirty fields, primary key fields included, so defaults in
                // the database fill the rest.
                Insert insert = new Insert(object.getTableName(), getAssignmentsFromObject(object, true, false, null));

                Virtual2DArray array = exec.executeQuery(insert);
                // The generated key is read from row 0, column 0 of the insert result; with no
                // rows the object keeps its previous key and only a warning is logged.
                if (array != null && array.rowCount() > 0) {
                    object.setPrimaryKeyFromVirtual2DArray(array, 0, 0);
                } else {
                    ErrorLogger.logException(new EvoDataException(
                            new StringBuilder("WARNING: Insert returned null (use an AutoKeyRetriever): ").append(insert).toString()));
                }
            } else {
                // An update sends every loaded non-key field, not only dirty ones, and skips clean
                // values larger than MAX_CLEAN_UPDATE_CHAR_SZ; the WHERE clause is the object's
                // primary key.
                Update update = new Update(object.getTableName(), getAssignmentsFromObject(object, false, true, MAX_CLEAN_UPDATE_CHAR_SZ), getPrimaryKeyExpression(object));
                exec.executeQuery(update);
            }
            // Eviction covers the saved class and each class referenced by its fields, since
            // cached queries on either side may now be stale.
            ObjectCacheServer.deleteCache(this, object.getClass());
            for (Class<?> clazz : getAffectedClasses(object)) {
                ObjectCacheServer.deleteCache(this, clazz);
            }
            // Dirty flags are cleared only after the statement ran, so a failed save leaves the
            // object still marked as changed.
            object.clearDirtyFlags();
            uniquityControl.getUniqueObject(object);    // Ensure the saved object is registered as the unique instance
        } catch (DBException ex) {
            if (transactionKey != null) {
                rollbackSilent(transactionKey);
            }
            throw new EvoDataException(ex);
        }
    }

    /**
     * Collects the declared class of each field whose type is an EvoDataObject subclass;
     * duplicates are kept when two fields share a type.
     */
    private List<Class<?>> getAffectedClasses(EvoDataObject<?> object) {
        List<Class<?>> result = new LinkedList<Class<?>>();
        for (String name : object.getFieldNames()) {
            if (EvoDataObject.class.isAssignableFrom(object.getFieldClass(name))) {
                result.add(object.getFieldClass(name));
            }
        }
        return result;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] order) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.loadFromDatabase(daoClass, getAndExpression(convertStringToField(propertyNames), values), order, null, MAX_OBJECTS, this.getIsUsingCache(), false);
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] order, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.loadFromDatabase(daoClass, getAndExpression(convertStringToField(propertyNames), values), order, transactionKey, MAX_OBJECTS, this.getIsUsingCache(), false);
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression exp, String[] order, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.loadFromDatabase(daoClass, exp, order, transactionKey, MAX_OBJECTS, this.getIsUsingCache(), false);
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression exp, String[] order, int limit, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.loadFromDatabase(daoClass, exp, order, transactionKey, 0, limit, limit, this.getIsUsingCache(), false);
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression exp, String[] order, int offset, int limit, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.loadFromDatabase(daoClass, exp, order, transactionKey, offset, limit, limit, this.getIsUsingCache(), false);
    }

    /**
     * Joins the query text, the order entries and the row cap: query text Q, order {a, b} and cap
     * 1 give "Q*a+b+*1", and no order gives "Q*-*1", so the same query with another cap is cached
     * separately.
     */
    private static CharSequence getCacheKey(Select2 query, String[] order, int maxObjects) {
        StringBuilder cacheID = new StringBuilder();
        if (query != null) {
            cacheID.append(query.toString());
            cacheID.append("*");
        }
        if (order != null) {
            for (String o : order) {
                cacheID.append(o);
                cacheID.append("+");
            }
        } else {
            cacheID.append("-");
        }
        cacheID.append("*");
        cacheID.append(maxObjects);
        return cacheID.toString();
    }

    /**
     * Instantiates daoClass only to read its table name, fields and key names; a null tableNames
     * means the object's own table with no joins.
     */
    private static <DAO_CLASS extends EvoDataObject<?>> Select2 getSelectQuery(Class<DAO_CLASS> daoClass, String tableNames[], Integer[] joinTypes, Expression[] joinExpressions, Expression exp, String[] order) throws InstantiationException, IllegalAccessException {
        DAO_CLASS object = daoClass.newInstance();
        String[] fields = getFieldsAndPrimaryKey(object);
        // Join types default to inner when join expressions come without types.
        if (joinExpressions != null && joinTypes == null) {
            joinTypes = new Integer[joinExpressions.length];
            Arrays.fill(joinTypes, Select2.JOIN_INNER); // Default is inner
        }
        // With more than one table, DISTINCT is put before the first column so rows repeated by a
        // join collapse: columns {a.x, a.id} become {DISTINCT a.x, a.id}; the array is built
        // afresh on each call, so the change does not leak.
        if (tableNames != null && tableNames.length > 1 && fields != null && fields.length > 0) {
            fields[0] = fields[0].toUpperCase().startsWith("DISTINCT ") ? fields[0] : "DISTINCT " + fields[0];
        }
        return new Select2(tableNames == null ? new String[]{object.getTableName()} : tableNames, joinTypes, joinExpressions, fields, exp, order, null, null, null);
    }

    private <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> loadFromDatabase(Class<DAO_CLASS> daoClass, Expression exp, String[] order, Object transactionKey, int maxObjects, boolean useCache, boolean forceRefresh) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.loadFromDatabase(daoClass, exp, order, transactionKey, 0, maxObjects, maxObjects, useCache, forceRefresh);
    }

    /**
     * Builds the select for the expression and order, applies limit and offset only when they are
     * positive, and passes the row cap on separately.
     */
    private <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> loadFromDatabase(Class<DAO_CLASS> daoClass, Expression exp, String[] order, Object transactionKey, int offset, int maxObjects, int limit, boolean useCache, boolean forceRefresh) throws EvoDataException, InstantiationException, IllegalAccessException {
        Select2 select = getSelectQuery(daoClass, null, null, null, exp, order);
        if (limit > 0) {
            select.setLimit(limit);
        }
        if (offset > 0) {
            select.setOffset(offset);
        }
        return this.loadFromDatabase(daoClass, select, order, transactionKey, maxObjects, useCache, forceRefresh);
    }

    /**
     * Cache lookup needs the provider cache on, loadFromCache true and forceRefresh false; on a
     * miss the query runs, each row becomes a unique object, and the list is cached whenever the
     * provider cache is on, even after a forced refresh.
     */
    private <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> loadFromDatabase(Class<DAO_CLASS> daoClass, Select2 query, String[] order, Object transactionKey, int maxObjects, boolean loadFromCache, boolean forceRefresh) throws EvoDataException, InstantiationException, IllegalAccessException {
        this.init();
        List<DAO_CLASS> list = null;
        CharSequence cacheKey = getCacheKey(query, order, maxObjects);
        if (this.isUsingCache && loadFromCache && !forceRefresh) {
            if (cacheKey != null) {
                list = (List<DAO_CLASS>) ObjectCacheServer.getCache(this, daoClass, cacheKey);
            }
            if (debugClass != null && debugClass.equals(daoClass)) {
                if (list == null) {
                    System.out.println("Cache miss for key: " + cacheKey);
                }
            }
        }
        if (list == null) {
            list = new LinkedList<DAO_CLASS>();
            try {
                Executer exec = this.getExecuter(transactionKey);
                Virtual2DArray array = exec.executeQuery(query);
                // With no rows the list stays empty, and that empty list is cached like any other
                // result.
                if (array.rowCount() > 0) {
                    int maxRows = array.rowCount();
                    // Rows beyond maxObjects are ignored after a warning; a maxObjects of 0 or
                    // less means no cap.
                    if (maxObjects > 0 && maxRows > maxObjects) {
                        ErrorLogger.logException(new EvoDataException(new StringBuilder("Too many results for load (").append(maxObjects).append("<").append(maxRows).append("): <").append(query).append(">").toString()), Level.WARNING);
                        maxRows = maxObjects;
                    }
                    DAO_CLASS object = daoClass.newInstance();
                    String[] fields = getFieldsAndPrimaryKey(object);
                    for (int row = 0; row < maxRows; row++) {
                        // Each row gets a fresh instance; the instance built before the loop
                        // serves only to obtain the column list.
                        object = daoClass.newInstance();
                        // The key is kept on the object so later lazy loads of its fields use the
                        // same transaction's executer.
                        object.lastTransactionKey = transactionKey;
                        for (int col = 0; col < fields.length; col++) {
                            // Columns are read by position, in the order built by
                            // getFieldsAndPrimaryKey: default load set first, then the primary
                            // key.
                            object.rawSet(fields[col], array.get(row, col));
                        }
                        // The key starts at the column index equal to the length of the default
                        // load set, the first key column in that order.
                        object.setPrimaryKeyFromVirtual2DArray(array, row, object.getDefaultLoadSet().length);
                        object.initLazyLoadFields();
                        object.clearDirtyFlags();
                        // A row already registered yields the existing instance, so callers share
                        // one object per row; forceRefresh is passed on to the uniqueness control.
                        object = uniquityControl.getUniqueObject(object, forceRefresh);
                        object.setProvider(this);
                        list.add(object);
                    }
                }
                // The list is stored unmodifiable so code holding a cached list cannot change what
                // later cache hits return.
                list = Collections.unmodifiableList(list);
                if (this.isUsingCache) {
                    ObjectCacheServer.putCache(this, daoClass, cacheKey, list);
                    if (debugClass != null && debugClass.equals(daoClass)) {
                        System.out.println("Keep in cache key: " + cacheKey);
                    }
                    // Also cache each element under the key used when loading it by id
                    if (list.size() > 1 && list.size() < this.getMaxListToCacheSize()) {
                        for (DAO_CLASS obj : list) {
                            LinkedList<DAO_CLASS> objList = new LinkedList<DAO_CLASS>();
                            objList.add(obj);
                            CharSequence objKey = getCacheKeyForLoadById(obj);
                            ObjectCacheServer.putCache(this, daoClass, objKey, Collections.unmodifiableList(objList));
                            if (debugClass != null && debugClass.equals(daoClass)) {
                                System.out.println("Keep in cache single key: " + cacheKey);
                            }
                        }
                    }
                }

            } catch (DBException ex) {
                // The transaction's connection is freed without ROLLBACK; for a null or unknown
                // key freeConnection does nothing.
                rollbackSilent(transactionKey);
                throw new EvoDataException(ex);
            }
        }
        // Callers get a modifiable copy, so editing it never changes the cached list.
        return list == null ? null : new LinkedList<DAO_CLASS>(list);
    }
    /**
     * Upper bound, exclusive, on list size for caching each element on its own; the default 100
     * matches DEFAULT_MAX_LIST_TO_CACHE_SIZE.
     */
    private int maxListToCacheSize = 100;

    public void setMaxListToCacheSize(int size) {
        this.maxListToCacheSize = size;
    }

    private int getMaxListToCacheSize() {
        return this.maxListToCacheSize;
    }

    /**
     * Builds the cache key from a select on the object's class with its full primary key
     * expression, no order and a row cap of 1.
     */
    private static CharSequence getCacheKeyForLoadById(EvoDataObject<?> obj) throws InstantiationException, IllegalAccessException {
        Expression exp = getPrimaryKeyExpression(obj);
        Select2 sel = getSelectQuery(obj.getClass(), null, null, null, exp, null);
        return getCacheKey(sel, null, 1);
    }

    /**
     * Reads one column of the object's row by primary key and returns the first row's value, or
     * null when no row matches.
     */
    public Object loadFieldFromDatabase(String fieldName, EvoDataObject<?> object) throws Exception {
        Expression whereExpression = null;
        for (String pKey : object.getPrimaryKeyNames()) {
            // Key fields are rejected because the key is what locates the row.
            if (fieldName != null && fieldName.equals(pKey)) {
                ErrorLogger.log("Attempted to lazy load a primary key...", Level.WARNING);
                throw new EvoDataException("Attempted to lazy load a primary key...");
            }
            if (whereExpression == null) {
                // The key conditions are joined with AND in the order of getPrimaryKeyNames.
                whereExpression = new Field(pKey).isEqual(object.get(pKey));
            } else {
                whereExpression = whereExpression.and(new Field(pKey).isEqual(object.get(pKey)));
            }
        }
        Select2 query = new Select2(object.getTableName(), whereExpression, fieldName);
        // Uses the executer of the transaction that loaded the object, or the shared one when that
        // key is null or no longer active.
        Executer exec = getExecuter(object.lastTransactionKey);
        Virtual2DArray array = exec.executeQuery(query);
        Object result = null;
        if (array.rowCount() > 0) {
            result = (array.get(0, 0));
        }
        return result;
    }

    /**
     * Prefixes every name with the table name: table person, default load set {name, age} and key
     * {id} give {person.name, person.age, person.id}; loadFromDatabase relies on this order to
     * find the key columns.
     */
    private static String[] getFieldsAndPrimaryKey(EvoDataObject<?> object) {
        String prefix = object.getTableName() + ".";
        String[] primaryKeyNames = object.getPrimaryKeyNames();
        String[] defaultFieldNames = object.getDefaultLoadSet();

        String[] result = new String[defaultFieldNames.length + primaryKeyNames.length];
        int i = 0;
        for (int j = 0; j < defaultFieldNames.length; j++, i++) {
            result[i] = prefix + defaultFieldNames[j];
        }
        for (int j = 0; j < primaryKeyNames.length; j++, i++) {
            result[i] = prefix + primaryKeyNames[j];
        }
        return result;

    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object id, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        DAO_CLASS object = daoClass.newInstance();
        List<DAO_CLASS> list = this.loadFromDatabase(daoClass, getAndExpression(convertStringToField(object.getPrimaryKeyNames()), new Object[]{id}), null, transactionKey, 1, this.getIsUsingCache(), false);
        // An empty result means no row, so the fresh instance made for its metadata is discarded.
        if (list.isEmpty()) {
            object = null;
        } else {
            object = list.get(0);
        }
        return object;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object value, String propertyName, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        DAO_CLASS object = null;
        List<DAO_CLASS> list = this.loadFromDatabase(daoClass, getAndExpression(convertStringToField(new String[]{propertyName}), new Object[]{value}), null, transactionKey, 1, this.getIsUsingCache(), false);
        if (list.isEmpty()) {
            object = null;
        } else {
            object = list.get(0);
        }
        return object;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        DAO_CLASS object = null;
        List<DAO_CLASS> list = this.loadFromDatabase(daoClass, getAndExpression(convertStringToField(propertyNames), values), null, transactionKey, 1, this.getIsUsingCache(), false);
        if (list.isEmpty()) {
            object = null;
        } else {
            object = list.get(0);
        }
        return object;
    }

    /**
     * Takes Field objects directly, so no name conversion is needed before building the
     * expression.
     */
    private <DAO_CLASS extends EvoDataObject<?>> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, Field[] propertyNames, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        DAO_CLASS object = null;
        List<DAO_CLASS> list = this.loadFromDatabase(daoClass, getAndExpression(propertyNames, values), null, transactionKey, 1, this.getIsUsingCache(), false);
        if (list.isEmpty()) {
            object = null;
        } else {
            object = list.get(0);
        }
        return object;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, String... sort) throws EvoDataException, InstantiationException, IllegalAccessException {
        return listLoad(daoClass, (Expression) null, sort, (Object) null);
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> returnClass, List<ForeignKey> joinPath, Expression where, String... order) throws InstantiationException, IllegalAccessException, EvoDataException {
        joinPath = (joinPath == null ? new LinkedList<ForeignKey>() : joinPath);
        String[] tableNames = new String[joinPath.size() + 1];
        Expression[] joinExpressions = new Expression[joinPath.size()];
        Integer[] joinTypes = new Integer[joinPath.size()];

        int i = 0;
        for (ForeignKey fk : joinPath) {
            // Source and destiny classes are instantiated only to read table names and primary key
            // names.
            EvoDataObject<?> sourceObject = (EvoDataObject<?>) fk.getSourceObject().newInstance();
            String fkProperty = fk.getSourceProperty();
            EvoDataObject<?> destinyObject = (EvoDataObject<?>) fk.getDestinyObject().newInstance();
            String destinyProperty = fk.getDestinyProperty();
            String sourceTableName = sourceObject.getTableName();
            String destinyTableName = destinyObject.getTableName();
            tableNames[i + 1] = destinyTableName;
            String destinyField = destinyProperty;
            // Without a destiny property the join targets the destiny table's primary key, e.g.
            // invoice.id for a destiny table invoice with key id.
            if (destinyField == null) {
                destinyField = destinyTableName + "." + destinyObject.getPrimaryKeyName();
            }
            joinExpressions[i] = new Field(fkProperty).isEqual(new Field(destinyField));
            joinTypes[i] = fk.getJoin().getType();

            // Only the first key's source table becomes the FROM table; each later key adds its
            // destiny table.
            if (i == 0) {
                tableNames[0] = (sourceTableName);
            }
            i++;
        }

        Select2 query = getSelectQuery(returnClass, tableNames, joinTypes, joinExpressions, where, order);
        return this.loadFromDatabase(returnClass, query, order, null, MAX_OBJECTS, false, false);
    }

    @Override
    public List<EvoJoinObject> listLoad(List<ForeignKey> joinPath, Expression where, String... order) throws Exception {
        List<EvoJoinObject> result = new LinkedList<EvoJoinObject>();
        joinPath = (joinPath == null ? new LinkedList<ForeignKey>() : joinPath);
        List<Class<? extends EvoDataObject<?>>> objectsForClass = new LinkedList<Class<? extends EvoDataObject<?>>>();
        String[] tableNames = new String[joinPath.size() + 1];
        Expression[] joinExpressions = new Expression[joinPath.size()];

        int i = 0;
        String tableName = null;
        // Each class is listed once, in order of first appearance, and this order fixes the
        // columns selected for each class.
        for (ForeignKey fk : joinPath) {
            EvoDataObject<?> sourceObject = (EvoDataObject<?>) fk.getSourceObject().newInstance();
            EvoDataObject<?> destinyObject = (EvoDataObject<?>) fk.getDestinyObject().newInstance();

            String sourceTableName = sourceObject.getTableName();
            if (tableName == null) {
                tableName = sourceTableName;
            }
            tableNames[i + 1] = destinyObject.getTableName();
            joinExpressions[i] = fk.getJoinExpression();
            if (i == 0) {
                tableNames[0] = (sourceTableName);
            }
            Class<? extends EvoDataObject<?>> sourceObjectClass = (Class<? extends EvoDataObject<?>>) sourceObject.getClass();
            Class<? extends EvoDataObject<?>> destinyObjectClass = (Class<? extends EvoDataObject<?>>) destinyObject.getClass();
            if (!objectsForClass.contains(sourceObjectClass)) {
                objectsForClass.add(sourceObjectClass);
            }
            if (!objectsForClass.contains(destinyObjectClass)) {
                objectsForClass.add(destinyObjectClass);
            }

            i++;
        }
        List<String> allFields = new LinkedList<String>();
        for (Class<? extends EvoDataObject<?>> daoClass : objectsForClass) {
            EvoDataObject<?> object = daoClass.newInstance();
            String[] fields = getFieldsAndPrimaryKey(object);
            for (String field : fields) {
                // Each column gets an alias made of "field" plus its qualified name without dots,
                // so person.id becomes fieldpersonid and same-named columns from different tables
                // stay apart.
                allFields.add(field + " as field" + field.replaceAll("\\.", ""));
            }
        }
        String[] fields = allFields.toArray(new String[allFields.size()]);

        Integer[] joinTypes = null;
        // Each join type is taken from the key at the same position in joinPath.
        if (joinExpressions != null) {
            joinTypes = new Integer[joinPath.size()];
            for (int jti = 0; jti < joinPath.size(); jti++) {
                joinTypes[jti] = joinPath.get(jti).getJoin().getType();
            }
        }

        Select2 query = new Select2(tableNames == null ? new String[]{tableName} : tableNames, joinTypes, joinExpressions, fields, where, order, null, null, null);
        this.init();
        // init runs before this, because getExecuter reads the manager.
        Executer exec = this.getExecuter(null);
        ResultSet2DArray array = (ResultSet2DArray) exec.executeQuery(query);
        if (array.rowCount() > 0) {
            for (int row = 0; row < array.rowCount(); row++) {
                EvoJoinObject join = new EvoJoinObject(joinPath);
                for (Class<? extends EvoDataObject<?>> daoClass : objectsForClass) {
                    EvoDataObject<?> object = daoClass.newInstance();
                    object = daoClass.newInstance();
                    object.lastTransactionKey = null;
                    String[] objectFields = getFieldsAndPrimaryKey(object);
                    for (int col = 0; col < objectFields.length; col++) {
                        // Columns are read by alias name rather than position, since several
                        // classes share one result row.
                        object.rawSet(objectFields[col], array.get(row, "field" + objectFields[col].replaceAll("\\.", "")));
                    }
                    // A single-column key is located by getPrimaryKeyName; otherwise the column of
                    // the first key name gives the starting index.
                    if (object.getPrimaryKeyNames() != null && object.getPrimaryKeyNames().length == 1) {
                        object.setPrimaryKeyFromVirtual2DArray(array, row, array.getColumnIndexForName("field" + object.getTableName() + object.getPrimaryKeyName()));
                    } else {
                        object.setPrimaryKeyFromVirtual2DArray(array, row, array.getColumnIndexForName("field" + object.getTableName() + object.getPrimaryKeyNames()[0]));
                    }
                    // A missing key array, an empty one or any null part marks the class as absent
                    // in this row, as happens when an outer join finds no match.
                    boolean isNull = (object.getPrimaryKey() == null) || (object.getPrimaryKey().getArray() == null) || (object.getPrimaryKey().getArray().length == 0);
                    if (!isNull) {
                        for (Object pkey : object.getPrimaryKey().getArray()) {
                            isNull |= pkey == null;
                        }
                    }
                    if (isNull) {
                        join.addNull(object.getClass());
                    } else {
                        // Present objects go through the uniqueness control before provider and
                        // lazy fields are set, so the joined instances are the same ones other
                        // loads return.
                        object = uniquityControl.getUniqueObject(object);
                        object.setProvider(this);
                        object.initLazyLoadFields();
                        object.clearDirtyFlags();
                        join.add(object);
                    }
                }
                result.add(join);
            }
        }
        return result;
    }

    public void refresh(EvoDataObject<?> object) throws EvoDataException, InstantiationException, IllegalAccessException {
        // Forces a fresh read from the database for the given object.
        this.refresh(object, true);
    }

    public void refresh(EvoDataObject<?> object, boolean force) throws EvoDataException, InstantiationException, IllegalAccessException {
        // Reloads by the object's primary key in its last transaction, skipping the cache lookup;
        // the list is discarded, so the effect comes from the uniqueness control and the cache
        // store, and objects without a key are ignored.
        if (object != null && object.getPrimaryKey() != null) {
            this.loadFromDatabase(object.getClass(), getAndExpression(convertStringToField(object.getPrimaryKey().getNames()), object.getPrimaryKey().getArray()), null, object.lastTransactionKey, 1, false, true);
        }
    }

    @Override
    public DBManager getDBManager() {
        if (this.manager == null) {
            try {
                this.init();
            } catch (EvoDataException e) {
                ErrorLogger.logException(e);
            }
        }
        return this.manager;
    }

    @Override
    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] order, int limit, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        return this.loadFromDatabase(daoClass, getAndExpression(convertStringToField(propertyNames), values), order, transactionKey, limit, this.getIsUsingCache(), false);
    }
}
