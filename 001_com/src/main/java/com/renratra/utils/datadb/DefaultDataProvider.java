/*
 * Stores and retrieves a DBObject that spans several related tables, sending SQL through a shared
 * SQLExecuter and caching each object's data in ObjectCacheServer. The cache key is this provider,
 * the name of the first table from getTables(1), and the object ID. delete, load and save each
 * build a map from table name to pending table and sweep it until the map is empty. delete and
 * load handle a table once no pending table lists it as a super table; save handles a table once
 * none of its own super tables are pending. getProvider shares one provider per name.
 */
package com.renratra.utils.datadb;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.SQLExecuter;
import com.renratra.utils.sql.Insert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DefaultDataProvider implements DBDataProvider{
  private static final Object LOCK = new Object();
  protected final SQLExecuter EXECUTER;

  /**
   * The executer comes from the DBManager registered as "DEFAULT_DBMANAGER", which is passed this
   * provider as the one that shares it.
   */
  protected DefaultDataProvider() throws Exception{
    DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
    EXECUTER = (SQLExecuter)dbm.getSharedExecuter(this);
  }

  /**
   * Tables are keyed by name, so a later table with the same name replaces an earlier one in the
   * map.
   */
  private static HashMap<String, Object> getTablesHash(DBObject object, int pk){
    HashMap<String, Object> hash = new HashMap<String, Object>();
    DBDataTable[] tables = object.getTables(pk);
    for(int i = 0; i < tables.length; i++)
      hash.put(tables[i].getName(), tables[i]);
    return hash;
  }

  /**
   * Matches by name and skips null super-table slots. Example: if pending table B lists A as a
   * super table, depends(A) is true, so A waits until B is handled and removed.
   */
  private static boolean depends(DBDataTable table, HashMap<String, Object> tables, int pk){
    Collection<Object> values = tables.values();
    for(Object obj : values){
      DBDataTable[] superTables = ((DBDataTable)obj).getSuperTables(pk);
      for(int i = 0; i < superTables.length; i++)
        if(superTables[i] != null && table.getName().equals(superTables[i].getName()))
          return true;
    }
    return false;
  }

  public synchronized void delete(DBObject object) throws Exception{
    HashMap<String, Object> notDeleted = getTablesHash(object, 1);
    while(notDeleted.isEmpty() == false){
      // The values are copied into a list so tables can be removed from the map inside the loop
      // without a ConcurrentModificationException.
      Collection<Object> values = new ArrayList<Object>(notDeleted.values());
      for(Object obj : values){
        DBDataTable table = (DBDataTable)obj;
        if(table == null)
          continue;
        // One table that forbids deletion makes the whole call throw, and no other tables are
        // visited after it.
        if(table.canDelete() == false)
          throw new Exception("Não é possível apagar na tabela "+table.getName());
        if(depends(table, notDeleted, 1) == false && table.canDelete()){
          EXECUTER.executeQuery(SQLMaker.getDeleteQuery(table, object));
          notDeleted.remove(table.getName());
        }
      }
    }
    ObjectCacheServer.deleteCache(this, ((DefaultDBObject)object).getTables(1)[0].getName(), object.getID());
  }

  public synchronized void flush(){
    ObjectCacheServer.clearCache(this);
  }

  public synchronized void load(DBObject object) throws Exception{
    HashMap<String, Object> cache = null;
    // On a cache hit, the cached map becomes the object's data and no query runs.
    cache = (HashMap<String, Object>)ObjectCacheServer.getCache(this, ((DefaultDBObject)object).getTables(1)[0].getName(), object.getID());
    if(cache != null){
      object.setDBData(cache);
      return;
    }
    HashMap<String, Object> notLoaded = getTablesHash(object, 0);
    // The first table of getTables(0) is read before the sweep, whatever its dependencies are.
    DBDataTable table = object.getTables(0)[0];
    Virtual2DArray array = EXECUTER.executeQuery(SQLMaker.getSelectQuery(table, object));
    ((DefaultDBObject)object).setDBData(table, SQLMaker.createHashtable(table, array));
    notLoaded.remove(table.getName());
    while(notLoaded.isEmpty() == false){
      Collection<Object> values = new ArrayList<Object>(notLoaded.values());
      for(Object obj : values){
        table = (DBDataTable)obj;
        if(depends(table, notLoaded, 0) == false){
          array = EXECUTER.executeQuery(SQLMaker.getSelectQuery(table, object));
          ((DefaultDBObject)object).setDBData(table, SQLMaker.createHashtable(table, array));
          notLoaded.remove(table.getName());
        }
      }
    }
    // Only objects that have an ID are cached, and a clone is stored instead of the live data.
    if(object.getID() != null)
        ObjectCacheServer.putCache(this, ((DefaultDBObject)object).getTables(1)[0].getName(), object.getID(), object.getDBData().clone());
  }

  public synchronized boolean save(DBObject object) throws Exception{
    HashMap<String, Object> notSaved = getTablesHash(object, 1);
    while(notSaved.isEmpty() == false){
      Collection<Object> values = new ArrayList<Object>(notSaved.values());
      for(Object obj : values){
        DBDataTable table = (DBDataTable)obj;
        // The table waits while any of its non-null super tables is still in notSaved.
        DBDataTable[] supertables = table.getSuperTables(1);
        boolean dependenciesOK = true;
        for(int i = 0; i < supertables.length; i++){
          if(supertables[i] == null)
            continue;
          if(notSaved.containsKey(supertables[i].getName())){
            dependenciesOK = false;
            break;
          }
        }
        if(dependenciesOK){
          // The primary table, compared by identity, is updated when inserts are forbidden, or
          // when the object has an ID, ID fields exist and updates are allowed. When neither
          // insert nor update is allowed, nothing runs, but the table still counts as saved.
          if(table == object.getTables(1)[0]){
            if(((table.canInsert() == false) || (object.getID() != null && object.getIDField() != null && table.getIDField(1) != null && table.canUpdate()))){
              if(table.canUpdate()){
                EXECUTER.executeQuery(SQLMaker.getUpdateQuery(table, object));
              }
            }
            else{
              Insert insert = SQLMaker.getInsertQuery(table, object);
              if(table.getIDField() == null)
                EXECUTER.executeQuery(insert);
              else{
                // The first result cell is taken as the generated ID. For example, a result of
                // [[42]] gives setID(42).
                Virtual2DArray array = EXECUTER.executeQuery(insert);
                if(array == null || array.get(0, 0) == null){
                  System.err.println("NPE: "+insert+" ARRAY: "+array);
                }
                object.setID((Integer)array.get(0, 0));
              }
            }
          }
          else if(table.canDelete() && table.canInsert()){
            EXECUTER.executeQuery(SQLMaker.getDeleteQuery(table, object));
            Insert insert = SQLMaker.getInsertQuery(table, object);
            if(table.getIDField() == null)
              EXECUTER.executeQuery(insert);
            else
              ((DefaultDBObject)object).setField(table.getIDField(), EXECUTER.executeQuery(insert).get(0, 0));
          }
          else if(table.canInsert()){
            Insert insert = SQLMaker.getInsertQuery(table, object);
            if(table.getIDField() == null)
              EXECUTER.executeQuery(insert);
            else
              ((DefaultDBObject)object).setField(table.getIDField(), EXECUTER.executeQuery(insert).get(0, 0));
          }
          // Tables still blocked by their super tables stay in the map and are retried on the next
          // pass.
          notSaved.remove(table.getName());
        }
      }
    }
    if(object.getID() != null){
        ObjectCacheServer.putCache(this, ((DefaultDBObject)object).getTables(1)[0].getName(), object.getID(), object.getDBData().clone());
    }
    return true;
  }

  public static DefaultDataProvider getProvider(String name) throws Exception{
    DefaultDataProvider provider;
    // Holding the lock across the lookup and the registration means concurrent callers asking for
    // the same name get a single instance.
    synchronized(LOCK){
      provider = (DefaultDataProvider)Singleton.getInstance(name);
      if(provider == null){
        provider = new DefaultDataProvider();
        Singleton.setInstance(name, provider);
      }
    }
    return provider;
  }

}
