/*
 * Wraps one JDO PersistenceManagerFactory and one shared PersistenceManager behind the provider
 * interface, and builds both on a background thread that the constructor starts. Nearly every data
 * method first calls waitReady(), which blocks until run() sets ready or rethrows the exception
 * run() recorded. The loadCollection and listLoad paths run their queries inside begin(), commit()
 * and a finally rollback(): SESSIONS maps each opaque session key to its transaction and a flag
 * saying whether that begin() started it, so nested begins reuse the outer transaction and only
 * the starter commits or rolls back. After failures, recover() swaps in a fresh manager from
 * FACTORY, and loaded inner objects are wrapped in new instances of the caller's outer class.
 */
package com.renratra.utils.jdo;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.evo.EvoJoinObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;

/**
 * The provider is itself the worker thread: the constructor calls start(), so run() builds FACTORY
 * and MANAGER concurrently with the caller.
 */
public class JDOProvider extends Thread
implements ProviderInterface<JDOObject, JDOProviderException> {

    private static final String DEFAULT_ID_NAME = "id";
    /**
     * Key is the fresh Object returned by begin(); value is a two-element array holding the
     * Transaction at [0] and, at [1], Boolean.TRUE if that begin() started it or Boolean.FALSE if
     * it was already active. commit() and rollback() remove the entry; unknown keys are ignored.
     */
    protected final Map<Object, Object[]> SESSIONS = new HashMap<Object, Object[]>();
    protected final Properties CONNECTION_PROPERTIES;
    /**
     * Assigned only in run(); still null until then, which is why reconnect() and recover() depend
     * on run() having got past getPersistenceManagerFactory.
     */
    protected PersistenceManagerFactory FACTORY;
    /**
     * Replaced by reconnect() and recover(), nulled by close(); every query and transaction goes
     * through whatever instance is current.
     */
    protected PersistenceManager MANAGER;
    /**
     * Becomes true only when run() succeeds or reconnect() is called; close() sets it back to
     * false, so later calls block in waitReady().
     */
    protected boolean ready = false;
    /**
     * Volatile so a thread polling in waitReady() sees the exception stored by the worker thread;
     * reconnect() clears it.
     */
    private volatile RuntimeException failure = null;

    public JDOProvider(Properties props) {
        CONNECTION_PROPERTIES = props;
        // The direct JDBC connection is only a probe: a failure is logged and the constructor
        // still starts the thread, so a bad setting shows up later through run() and waitReady().
        try {
            // try connect db
            Connection conn = DriverManager.getConnection(
                    props.getProperty("javax.jdo.option.ConnectionURL"),
                    props.getProperty("javax.jdo.option.ConnectionUserName"),
                    props.getProperty("javax.jdo.option.ConnectionPassword"));
            conn.close();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        // Returns before the factory exists; callers rely on waitReady() instead of on the
        // constructor having finished setup.
        start();
    }

    @Override
    public String toString() {
        return  CONNECTION_PROPERTIES.toString();
    }

    /**
     * Builds the factory and manager off the constructor's thread and then sets ready. If either
     * fails, the properties are listed, the exception is kept for waitReady() to throw, it ends
     * this thread, and ready stays false.
     */
    @Override
    public void run() {
        try {
            FACTORY = JDOHelper.getPersistenceManagerFactory(CONNECTION_PROPERTIES);
            debugFactory();
            MANAGER = FACTORY.getPersistenceManager();
            // Set last, so a waiter released by ready always finds MANAGER assigned.
            ready = true;
        } catch (RuntimeException ex) {
            System.err.println("JDOProvider: can't getPersistenceManager()!!!");
            CONNECTION_PROPERTIES.list(System.err);
            failure = ex;
            // Rethrowing after recording ends the worker thread; waiters learn of it through
            // failure, not through this throw.
            throw ex;
        }
    }

    /**
     * Prints the factory's properties, connection factory, supported options and multithreaded
     * flag to standard output right after creation.
     */
    private void debugFactory() {
        System.out.println("JDO FACTORY Props: " + FACTORY.getProperties());
                    System.out.println("JDO FACTORY connectionFactory: " + FACTORY.getConnectionFactory());
                    System.out.println("JDO FACTORY SupportedOptions: " + FACTORY.supportedOptions());
                    System.out.println("JDO FACTORY Multithreaded: " + FACTORY.getMultithreaded());
    }

    /**
     * Closes and drops the manager but keeps FACTORY, so reconnect() can build a new one; until
     * then data methods wait.
     */
    public void close() {
        if(MANAGER != null) {
            MANAGER.close();
            MANAGER = null;
        }
        ready = false;
    }

    /**
     * Reuses an open manager and builds one only when it is missing or closed; needs FACTORY to be
     * non-null.
     */
    public void reconnect() {
        if(MANAGER == null || MANAGER.isClosed()) {
            MANAGER = FACTORY.getPersistenceManager();
            System.out.println("RECONNECT PERSISTENCE MANAGER");
        }
        // Clearing the stored failure stops waitReady() from rethrowing a stale run() exception
        // once ready is true again.
        failure = null;
        ready = true;
    }

    /**
     * Polls every 500 ms rather than waiting for a notify. An interrupt is swallowed and the loop
     * keeps waiting, unless run() failed: then its exception is thrown.
     */
    protected final void waitReady() {
        while(!ready) {
            if(failure != null) {
                // Each waiter gets the same exception instance until reconnect() clears it.
                throw failure;
            }
            try {
                synchronized(this) {
                    // The timed wait returns after 500 ms without any notify, so the loop re-reads
                    // ready and failure on every pass.
                    this.wait(500);
                }
            } catch(InterruptedException iex) {}
        }
    }

    /**
     * Takes a new manager from FACTORY without closing the old one; catch blocks call it before
     * rethrowing so later calls use a fresh manager.
     */
    protected void recover() {
        waitReady();
        MANAGER = FACTORY.getPersistenceManager();
    }

    /**
     * Only the wrapped inner object is handed to JDO; the outer wrapper is not persisted itself.
     */
    protected synchronized void makePersistent(JDOObject object) {
        final JDOInnerObject inner = object.getInnerObject();
        waitReady();
        MANAGER.makePersistent(inner);
    }

    @Override
    public void delete(JDOObject object, Object key) {
        // The key argument is not used; the inner object is deleted through the current MANAGER
        // outside any session from begin().
        waitReady();
        MANAGER.deletePersistent(object.getInnerObject());
    }

    @Override
    public <JDO_OUTER_CLASS extends JDOObject> JDO_OUTER_CLASS load(Class<JDO_OUTER_CLASS> theClass, Object id) throws JDOProviderException, InstantiationException, IllegalAccessException {
        waitReady();
        // A lone id is matched against the field named "id" through the array overload.
        return load(theClass, new Object[] {id}, new String[] {DEFAULT_ID_NAME});
    }

    /**
     * Runs an unfiltered query over every instance of theClass in its own session and returns the
     * query result without copying it. After a successful commit() the session entry is gone, so
     * the finally rollback() does nothing.
     */
    public Collection loadCollection(Class theClass) throws Exception {
        waitReady();
        Object sessionID = begin();
        try {
            Query query = MANAGER.newQuery(theClass);
            Collection c = (Collection) query.execute();
            commit(sessionID);
            return c;
        } catch(Exception ex) {
            // recover() runs before the finally rollback(); rollback() uses the transaction stored
            // in SESSIONS, so it still targets the old manager's transaction.
            recover();
            throw ex;
        } finally {
            rollback(sessionID);
        }
    }

    /**
     * Wraps the single value and field name into one-element arrays for the array overload.
     */
    @Override
    public synchronized <JDO_OUTER_CLASS extends JDOObject> JDO_OUTER_CLASS load(
            Class<JDO_OUTER_CLASS> theClass, Object idValue, String idName) throws JDOProviderException, InstantiationException, IllegalAccessException {
        return load(theClass, new Object[] {idValue}, new String[] {idName});
    }


    /**
     * Creates one outer instance to learn its inner class, runs an equality query and wraps only
     * the first match, or returns null when there is none. theClass needs a public no-argument
     * constructor.
     */
    @Override
    @SuppressWarnings("empty-statement")
    public synchronized <JDO_OUTER_CLASS extends JDOObject> JDO_OUTER_CLASS load(Class<JDO_OUTER_CLASS> theClass, Object[] id, String[] idFieldNames) throws JDOProviderException, InstantiationException, IllegalAccessException {
        waitReady();
        JDO_OUTER_CLASS e = theClass.newInstance();
        Collection<? extends JDOInnerObject> c = loadCollection(e.getInnerClass(), id, idFieldNames, null);
        if(c != null && !c.isEmpty()) {
            e.setInnerObject(c.iterator().next());
            if(e != null) {
                e.setJDOProvider(this);
            }
        } else {
            e = null;
        }
        return e;
    }

    /**
     * relation[n] is the operator between idFieldNames[n] and its parameter; relation and
     * idFieldNames must be as long as id. For ids {null, 5}, names {a, b} and relations {"==",
     * "<"} the filter is (a == "null" ) && (b < _b_) with only java.lang.Integer _b_ declared. A
     * null id other than the last compares with the string literal "null" and gets no parameter.
     */
    protected Collection loadCollection(Class theClass, Object[] id, String[] idFieldNames, String[] relation, String[] order) throws Exception {
        waitReady();
        if(id == null)
        {
            throw new Exception("JDOObject load class: "+ theClass+" id "+id);
        }
        if(id.length == 0)
        {
            throw new Exception("JDOObject load class: "+ theClass+" id.length "+id.length);
        }
        StringBuilder filter = new StringBuilder();
        if(idFieldNames.length != id.length) {
            throw new Exception("JDOObject load class: "+ theClass+" id.length: "+id.length+" idFieldNames.length "+idFieldNames.length);
        }
        // Stops one short of the end so the last term, appended below, carries no trailing &&.
        for(int n = 0; n < id.length - 1; n++) {
            if(id[n] == null) {
                filter.append("(").append(idFieldNames[n]).append(" ").append(relation[n]).append(" \"null\" ) && ");
            } else {
                filter.append("(").append(idFieldNames[n]).append(" ").append(relation[n]).append(" _").append(idFieldNames[n]).append("_ ) && ");
            }
        }
        filter.append("(").append(idFieldNames[id.length - 1]).append(" ").append(relation[id.length - 1]).append(" _").append(idFieldNames[id.length - 1]).append("_) ");
        String orderStr = null;
        // Order fields are joined with ", " as given; no direction is added, unlike the
        // four-argument overload.
        if(order != null  &&  order.length != 0) {
            StringBuilder orderSB = new StringBuilder(order[0]);
            for(int i = 1; i < order.length; i++) {
                orderSB.append(", ");
                orderSB.append(order[i]);
            }
            orderStr = orderSB.toString();
        }
        Object sessionID = begin();
        try {
            Query q = MANAGER.newQuery(theClass, filter.toString());
            List inValues = new ArrayList();
            StringBuilder params = new StringBuilder();
            // Declares only the non-null ids, typed by their runtime class, in the same order they
            // are added to inValues, because execute(Object[]) binds them by position.
            for(int n = 0; n < id.length; n++) {
                if(id[n] != null) {
                    if(params.length() > 0) {
                        params.append(", ");
                    }
                    params.append(id[n].getClass().getName()).append(" _").append(idFieldNames[n]).append("_");
                    inValues.add(id[n]);
                }
            }
            if(params.length() > 0) {
                q.declareParameters(params.toString());
            }
            if(orderStr != null && orderStr.length() > 0) {
                q.setOrdering(orderStr);
            }
            Collection c;
            if(inValues.size() > 0) {
                System.out.println("INVALUES: " + inValues.size());
                c = (Collection) q.execute(inValues.toArray());
            } else {
                c = (Collection) q.execute();
            }
            if(c != null) {
                // Copying reads every result before commit() ends the transaction.
                c = new ArrayList(c);
            }
            commit(sessionID);
            // An empty match yields null rather than an empty collection.
            return !c.isEmpty() ? c : null;
        } catch(Exception ex) {
            recover();
            throw ex;
        } finally {
            rollback(sessionID);
        }
    }



    /**
     * Same equality lookup as load, sorted ascending by order, but every match is wrapped in a new
     * outer instance that gets this provider. An empty match gives an empty list; null is returned
     * only when the query result itself is null.
     */
    public synchronized <JDO_OUTER_CLASS extends JDOObject> List<JDO_OUTER_CLASS> listLoad(Class<JDO_OUTER_CLASS> theClass, Object[] id, String[] idFieldNames, String[] order) throws JDOProviderException, InstantiationException, IllegalAccessException {
        waitReady();
        JDO_OUTER_CLASS elementX = theClass.newInstance();
        Collection<? extends JDOInnerObject> col = loadCollection(elementX.getInnerClass(), id, idFieldNames, order);
        if(col == null) {
            return null;
        }
        List<JDOInnerObject> v = new ArrayList<JDOInnerObject>(col);
        List<JDO_OUTER_CLASS> returnV = new ArrayList<JDO_OUTER_CLASS>(v.size());
        for(int n = 0; n < v.size(); n++) {
            JDOInnerObject element = v.get(n);
            JDO_OUTER_CLASS newElement = theClass.newInstance();
            newElement.setInnerObject(element);
            newElement.setJDOProvider(this);
            returnV.add(newElement);
        }
        return  returnV;
    }

    /**
     * Builds an equality filter and an ascending ordering, then hands them to the five-argument
     * overload. For fieldNames {name, age} the filter is (name == _name_ ) && (age == _age_ ); for
     * order {age, name} the ordering is age ASCENDING, name ASCENDING. fieldNames must match args
     * in length.
     */
    protected <JDO_INNER_CLASS extends JDOInnerObject> Collection<JDO_INNER_CLASS> loadCollection(Class<JDO_INNER_CLASS> theClass, Object[] args, String[] fieldNames, String[] order) throws JDOProviderException {
        waitReady();
        if(args == null)
        {
            throw new JDOProviderException("JDOObject load class: "+ theClass + " args is null");
        }
        if(args.length == 0)
        {
            throw new JDOProviderException("JDOObject load class: "+ theClass+" id.length == 0");
        }
        StringBuilder filter = new StringBuilder();
        if(fieldNames.length != args.length) {
            throw new JDOProviderException("JDOObject load class: "+ theClass+" args.length: "+ args.length+ " fieldNames.length "+ fieldNames.length);
        }
        for(int n = 0; n < fieldNames.length - 1; n++) {
            filter.append("(").append(fieldNames[n]).append(" == _").append(fieldNames[n]).append("_ ) && ");
        }
        filter.append("(").append(fieldNames[fieldNames.length - 1]).append(" == _").append(fieldNames[fieldNames.length - 1]).append("_ ) ");
        String orderStr = null;
        if(order != null  &&  order.length != 0) {
            StringBuilder orderSB = new StringBuilder(order[0]);
            orderSB.append(" ASCENDING");
            for(int i = 1; i < order.length; i++) {
                orderSB.append(", ");
                orderSB.append(order[i]);
                orderSB.append(" ASCENDING");
            }
            orderStr = orderSB.toString();
        }
        return loadCollection(theClass, filter.toString(), fieldNames, args, orderStr);
    }

    /**
     * The filter must use the _field_ parameter names, and fields and args must line up by index
     * because executeWithArray binds by position. Unlike the relation overload, an empty result
     * comes back as an empty list, not null.
     */
    protected <JDO_INNER_CLASS extends JDOInnerObject> Collection<JDO_INNER_CLASS> loadCollection(Class<JDO_INNER_CLASS> theClass, String filter, String[] fields, Object[] args, String order) throws JDOProviderException {
        waitReady();
        final Object sessionId = this.begin();
        try {
        	final Query q = MANAGER.newQuery(theClass, filter);
        	if(order != null) {
        		q.setOrdering(order);
        	}
        	final StringBuilder parameters = new StringBuilder();
        	// Every field is declared, nulls included: for args {"x", null} and fields {name, ref}
        	// the declaration is java.lang.String _name_, java.lang.Object _ref_.
        	for(int i = 0; i < fields.length; i++) {
        		final String field = fields[i];
        		if(parameters.length() > 0) {
        			parameters.append(", ");
        		}
        		if(args[i] != null) {
        			parameters.append(args[i].getClass().getName());
        		} else {
        			parameters.append("java.lang.Object");
        		}
        		parameters.append(" _");
        		parameters.append(field);
        		parameters.append("_");
        	}
        	if(parameters.length() > 0) {
        		q.declareParameters(parameters.toString());
        	}
        	Collection<JDO_INNER_CLASS> c = (Collection<JDO_INNER_CLASS>) q.executeWithArray(args);
        	if(c != null) {
        		c = new ArrayList<JDO_INNER_CLASS>(c);
        	}
        	this.commit(sessionId);
        	return c;
        } catch(JDOProviderException ex) {
        	this.recover();
        	throw ex;
        } finally {
        	this.rollback(sessionId);
        }
    }

    /**
     * If the manager's current transaction is already active it is reused and flagged FALSE, so
     * commit() and rollback() for this key leave it to the outer session that started it.
     */
    public Object begin() throws JDOProviderException {
        waitReady();
        Object[] data = new Object[2];
        Transaction tx = MANAGER.currentTransaction();
        data[0] = tx;
        if (!tx.isActive()) {
            try {
                tx.begin();
            } catch(Exception ex) {
                // recover() replaces MANAGER, but the failed transaction is not stored, since
                // SESSIONS has no entry yet.
                recover();
                throw new JDOProviderException(ex);
            }
            data[1] = Boolean.TRUE;
        } else {
            data[1] = Boolean.FALSE;
        }

        // A plain Object compares by identity, so only the exact key returned here finds the
        // entry.
        Object id = new Object();
        SESSIONS.put(id, data);
        return id;
    }

    /**
     * A null or unknown key is ignored, which makes the finally rollback() after a successful
     * commit a no-op.
     */
    public void commit(Object sessionID) throws JDOProviderException {
        waitReady();
        if(sessionID == null) {
            return;
        }
        Object[] data = SESSIONS.get(sessionID);
        if(data == null) {
            return;
        }
        if(data[1] == Boolean.TRUE) {
           try {
                ((Transaction)data[0]).commit();
            } catch(Exception ex) {
                // The throw comes before the entry is removed, so a later rollback() with this key
                // can still roll back the failed transaction.
                recover();
                throw new JDOProviderException(ex);
            }
        }

        SESSIONS.remove(sessionID);
    }

    /**
     * Rolls back only a transaction this key started and only if it is still active; the entry is
     * then removed, except when the rollback itself throws.
     */
    public void rollback(Object sessionID) throws JDOProviderException {
        waitReady();
        if(sessionID == null) {
            return;
        }
        Object[] data = SESSIONS.get(sessionID);
        if(data == null) {
            return;
        }
        if(data[1] == Boolean.TRUE) {
            Transaction tx = (Transaction) data[0];
            if(tx.isActive()) {
                try {
                    tx.rollback();
                } catch (Exception ex) {
                    recover();
                    throw new JDOProviderException(ex);
                }
            }
        }
        SESSIONS.remove(sessionID);
    }

    protected void refresh(JDOObject object) {
        waitReady();
        MANAGER.refresh(object.getInnerObject());
    }

    /**
     * Blocks until ready, so callers never get the null manager of an unfinished setup.
     */
    public PersistenceManager getManager() {
    waitReady();
        return MANAGER;
    }

    /**
     * This loadSet overload and the next pass nulls down to the six-argument loadSet for the
     * missing sort fields, count and parameters.
     */
    public <JDOOUTER extends JDOObject> List<JDOOUTER> loadSet(Class<JDOOUTER> returnClass, String jdoQLCondition, Map<String, Object> values) { 
        return loadSet(returnClass, jdoQLCondition, values, null);
    }

    public <JDOOUTER extends JDOObject> List<JDOOUTER> loadSet(Class<JDOOUTER> returnClass, String jdoQLCondition, Map<String, Object> values, String[] sortFields) { 
        return loadSet(returnClass, jdoQLCondition, values, sortFields, null, null);
    }

    /**
     * Runs an already built query with named parameters from values and wraps each result. It does
     * not call waitReady(), opens no session, and does not set this provider on the wrappers.
     */
    public <JDOOUTER extends JDOObject> List<JDOOUTER> loadSet(Class<JDOOUTER> returnClass, Query jdoQLQuery, Map<String, Object> values) {
        try {
                JDOOUTER outer = returnClass.newInstance();
                
        } catch(Exception e) {        // Empty public constructor is not available
        }

        // The query result must be a List of inner objects, or the cast fails.
        List<JDOInnerObject> innerResults = (List<JDOInnerObject>) jdoQLQuery.executeWithMap(values);
        List<JDOOUTER> results = new ArrayList<JDOOUTER>();

        for (JDOInnerObject innerObject : innerResults) {
            JDOOUTER outerObject;
            try {
                outerObject = returnClass.newInstance();
                outerObject.setInnerObject(innerObject);
            } catch(Exception e) {
                // Any failure to create or fill the wrapper is turned into an unchecked exception.
                throw new RuntimeException("Could not instantiate class "+returnClass.getName()+". Make sure the class has an empty public constructor."); 
            }
            results.add(outerObject);
        }

        return results;
    }

    /**
     * Returns a set of persistent objects specified by its class an jdoQL condition filter. The filter has to <b>not</b> start with <b>WHERE</b> !
     * @param returnClass The outer persistent class which is returned for persistent DTOs.
     * @param jdoQLCondition A JDO-QL condition for filtering DTOs form the database. This filter has to <b>not</b> start with the <b>WHERE</b> keyword.
     * @return A set of persistent DTOs for the given parameters. If nothing is found an empty list will be returned. An null value will never be returned.
     */
    public <JDOOUTER extends JDOObject> List<JDOOUTER> loadSet(Class<JDOOUTER> returnClass, String jdoQLCondition, Map<String, Object> values, String[] sortFields, Integer count) {
        return loadSet(returnClass, jdoQLCondition, values, sortFields, count, null);
    }

    /**
     * Queries the inner class of returnClass with jdoQLCondition, outside any begin()/commit()
     * session. parameters are joined with ", ", e.g. {"String name", "int age"} becomes String
     * name, int age, and values must hold a key for each declared name. If returnClass cannot be
     * instantiated, inner stays null and is passed to newQuery as is.
     */
    public synchronized <JDOOUTER extends JDOObject> List<JDOOUTER> loadSet(Class<JDOOUTER> returnClass, String jdoQLCondition, Map<String, Object> values, String[] sortFields, Integer count, String[] parameters) {
        waitReady();
        Class inner = null;
        try {
        	final JDOOUTER outer = returnClass.newInstance();
        	inner = outer.getInnerClass();
        } catch(Exception e) {		// Empty public constructor is not available
        }
        final Query q = getManager().newQuery(inner, jdoQLCondition);

        String paramsString = "";
        if(parameters != null) {
        	for(int j=0; j<parameters.length; j++) {
        		paramsString+=parameters[j];
        		if(j!=parameters.length-1)
        			paramsString+=", ";
        	}
        	q.declareParameters(paramsString);
        }

        String importString = "";
        if(!importString.equals("")) {
        	q.declareImports(importString);
        }

        // Each field gets " ASC" unless it already ends in ASC or DESC, e.g. {"order", "name
        // DESC"} becomes "order" ASC, name DESC.
        if(sortFields != null) {
        	String sortString = "";
        	for(int i=0; i<sortFields.length; i++) {
        		String orderField = sortFields[i];
        		if(orderField.equals("order")) orderField="\"order\"";	// Order is reserved by JDO-QL, therefore we need to quote it.
        		if(!orderField.trim().endsWith("ASC") && !orderField.trim().endsWith("DESC"))
        			sortString += orderField+" ASC";
        		else
        			sortString += orderField;
        		if(i < sortFields.length-1)
        			sortString += ", ";
        	}
        	q.setOrdering(sortString);
        	// count only takes effect when sortFields is non-null; setRange(0, count) keeps at
        	// most count results from the start.
        	if(count != null)
        		q.setRange(0, count);
        }
        final List<JDOInnerObject> innerResults = (List<JDOInnerObject>) q.executeWithMap(values);
        final List<JDOOUTER> results = new ArrayList<JDOOUTER>();

        // Unlike listLoad, the wrappers here are not given this provider.
        for(JDOInnerObject innerObject: innerResults) {
        	JDOOUTER outerObject;
        	try {
        		outerObject = returnClass.newInstance();
        		outerObject.setInnerObject(innerObject);
        	} catch(Exception e) {
        		throw new RuntimeException("Could not instantiate class "+returnClass.getName()+". Make sure the class has an empty public constructor.");
        	}
        	results.add(outerObject);
        }
        return results;
    }

    public boolean testConnection() throws JDOProviderException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void save(JDOObject object, Object transactionKey) throws JDOProviderException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public <DAO_CLASS extends JDOObject> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] order, Object transactionKey) throws JDOProviderException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <DAO_CLASS extends JDOObject> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object id, Object transactionKey) throws JDOProviderException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <DAO_CLASS extends JDOObject> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object value, String propertyName, Object transactionKey) throws JDOProviderException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public <DAO_CLASS extends JDOObject> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, Object transactionKey) throws JDOProviderException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public <DAO_CLASS extends JDOObject> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression exp, String[] order, Object transactionKey) throws JDOProviderException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public <DAO_CLASS extends JDOObject> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, String... sort) throws JDOProviderException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public <DAO_CLASS extends EvoDataObject<?>> List<DAO_CLASS> listLoad(Class<DAO_CLASS> returnClass, List<ForeignKey> joinPath, Expression where, String... order) throws InstantiationException, IllegalAccessException, EvoDataException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Turns each Field into its name and delegates to the array load, so values and fields pair by
     * index and must have equal length.
     */
    public <DAO_CLASS extends JDOObject> DAO_CLASS load(Class<DAO_CLASS> daoClass, Object[] values, Field[] fields) throws JDOProviderException, InstantiationException, IllegalAccessException {
        String[] names = new String[fields.length];
        for(int n = 0; n < fields.length; n++) {
            names[n] = fields[n].getName();
        }
        return load(daoClass, values, names);
    }

    public <DAO_CLASS extends JDOObject> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Object[] values, String[] propertyNames, String[] order, int max, Object transactionKey) throws JDOProviderException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public <DAO_CLASS extends JDOObject> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression exp, String[] order, int max, Object transactionKey) throws JDOProviderException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public <DAO_CLASS extends JDOObject> List<DAO_CLASS> listLoad(Class<DAO_CLASS> daoClass, Expression exp, String[] order, int first, int max, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<EvoJoinObject> listLoad(List<ForeignKey> joinPath, Expression where, String... order) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
