/*
 * Builds query-builder objects (Select, Insert, Update, Delete) for a DBObject's own table and its
 * sub tables, and turns fetched row arrays back into field maps. The overloads that take a
 * DBDataTable first check that table's permission flag. They then run updateIDs to copy the super
 * table's key into the object's data, and use the first super ID field as key when the table has
 * no ID field of its own. Values to write are looked up under the qualified "table.field" name
 * first, then under the bare field name. Map building gives one scalar per field for a single row
 * and a typed array per field for several rows.
 */
package com.renratra.utils.datadb;

import com.renratra.utils.arrays.ResultSet2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLMaker{

  public static Select getSelectQuery(DBObject obj){
    return makeSelect(obj.getTableName(),obj.getFields(0),obj.getIDField(),obj.getID());
  }

  /**
   * Reads the row keyed by the object's ID; if the table has no ID field, the WHERE clause
   * compares the first super ID field with that ID instead.
   */
  public static Select getSelectQuery(DBDataTable table, DBObject obj){
    updateIDs(obj, table);
    String idField = table.getIDField();
    Integer id = obj.getID();
    if (idField==null) idField = table.getSuperIDFields(1)[0];
    return makeSelect(table.getName(), table.getFields(0), idField, id);
  }

  /**
   * Selects the given columns from one table where idField equals id; makeUpdate and makeDelete
   * use the same single-key condition.
   */
  private static Select makeSelect(String tableName,String[] fields,String idField,Integer id){
    return new Select(new String[]{tableName},fields,new Field(idField).isEqual(id));
  }

  public static Insert getInsertQuery(DBObject obj){
    return makeInsert(obj.getTableName(),obj.getFields(1),obj.getDBData());
  }
  
  /**
   * Throws RuntimeException before touching obj when inserts are disabled; updateIDs runs first so
   * that any super key it sets on obj is in place when obj.getDBData() is read.
   */
  public static Insert getInsertQuery(DBDataTable table,DBObject obj){
    if (!table.canInsert()) throw new RuntimeException("INSERT disabled in table " + table.getName());
    updateIDs(obj, table);
    return makeInsert(table.getName(),table.getFields(1),obj.getDBData());
  }
  
  /**
   * One assignment per field, in field order; a field absent under both its qualified and bare
   * names is assigned null rather than skipped.
   */
  private static Insert makeInsert(String tableName, String[] fields, Map<String, Object> data) {
    Assignment[] assign = new Assignment[fields.length];
    for (int i=0; i<fields.length; i++){
      assign[i] = new Field(fields[i]).assign(getField(data, tableName, fields[i]));
    }
    return new Insert(tableName,assign);
  }

  public static Update getUpdateQuery(DBObject obj){
    return makeUpdate(obj.getTableName(),obj.getFields(1),obj.getDBData(),obj.getIDField(),obj.getID());
  }
  
  /**
   * Same permission check, ID propagation and ID field fallback as the select and delete
   * overloads; the WHERE value is the object's ID either way.
   */
  public static Update getUpdateQuery(DBDataTable table,DBObject obj){
    if (!table.canUpdate()) throw new RuntimeException("UPDATE disabled in table " + table.getName());
    updateIDs(obj, table);
    String idField = table.getIDField();
    Integer id = obj.getID();
    if (idField==null) idField = table.getSuperIDFields(1)[0];
    return makeUpdate(table.getName(),table.getFields(1),obj.getDBData(),idField,id);
  }

  /**
   * Sets every listed field, with missing values becoming null, and limits the update to the row
   * whose idField equals id.
   */
  private static Update makeUpdate(String tableName, String[] fields, Map<String, Object> data, String idField,Integer id) {
    Assignment[] assign = new Assignment[fields.length];
    for (int i=0; i<fields.length; i++){
      assign[i] = new Field(fields[i]).assign(getField(data, tableName, fields[i]));
    }
    return new Update(tableName,assign,new Field(idField).isEqual(id));
  }

  public static Delete getDeleteQuery(DBObject obj){
    String tableName = obj.getTableName();
    String idField = obj.getIDField();
    Integer id = obj.getID();
    return makeDelete(tableName, idField, id);
  }
  
  private static Delete makeDelete(String tableName, String idField, Integer id) {
    return new Delete(tableName,new Field(idField).isEqual(id));
  }

  public static Delete getDeleteQuery(DBDataTable table,DBObject obj){
    if (!table.canDelete()) throw new RuntimeException("DELETE disabled in table " + table.getName());
    updateIDs(obj, table);
    String idField = table.getIDField();
    Integer id = obj.getID();
    if (idField==null) idField = table.getSuperIDFields(1)[0];
    return makeDelete(table.getName(),idField,id);
  }

  /**
   * With subTables null, the object's own sub table names are used: list 0 here, list 1 for
   * insert, update and delete. Each sub table is filtered by its own sub ID field against the
   * owner's ID. For example, sub table "address" with sub ID field "person_id" and ID 7 gives
   * address rows where person_id equals 7.
   */
  public static Select[] getSubSelectQuery(DBObject obj,String[] subTables){
    if (subTables==null) subTables = obj.getSubTablesNames(0);
    Select[] selects = new Select[subTables.length];
    for (int i=0; i<subTables.length; i++){
      selects[i] = makeSelect(subTables[i],obj.getSubFields(subTables[i],0),obj.getSubIDField(subTables[i]),obj.getID());
    }
    return selects;
  }

  /**
   * All sub inserts draw from the same getDBData() map, so each sub table's values must be stored
   * under "subTable.field" or under a bare name shared with the other tables.
   */
  public static Insert[] getSubInsertQuery(DBObject obj,String[] subTables){
    if (subTables==null) subTables = obj.getSubTablesNames(1);
    Insert[] inserts = new Insert[subTables.length];
    for (int i=0; i<subTables.length; i++){
      inserts[i] = makeInsert(subTables[i],obj.getSubFields(subTables[i],1),obj.getDBData());
    }
    return inserts;
  }

  public static Update[] getSubUpdateQuery(DBObject obj,String[] subTables){
    if (subTables==null) subTables = obj.getSubTablesNames(1);
    Update[] updates = new Update[subTables.length];
    for (int i=0; i<subTables.length; i++){
      updates[i] = makeUpdate(subTables[i],obj.getSubFields(subTables[i],1),obj.getDBData(),obj.getSubIDField(subTables[i]),obj.getID());
    }
    return updates;
  }

  public static Delete[] getSubDeleteQuery(DBObject obj,String[] subTables){
    if (subTables==null) subTables = obj.getSubTablesNames(1);
    Delete[] deletes = new Delete[subTables.length];
    for (int i=0; i<subTables.length; i++){
      deletes[i] = makeDelete(subTables[i],obj.getSubIDField(subTables[i]),obj.getID());
    }
    return deletes;
  }

  public static Map<String, Object> createHashtable(DBDataTable table,Virtual2DArray array){return createHashtable(table.getFields(0),array);}
  public static Map<String, Object> createHashtable(DBObject obj,Virtual2DArray array){return createHashtable(obj.getFields(0),array);}

  /**
   * Returns an empty map for zero rows. For exactly one row, each non-null cell is stored as a
   * scalar under its field name. For several rows, each column becomes a typed array; for example,
   * an INTEGER column over three rows gives Integer[3]. Columns are matched to fields by position.
   * The multi-row case needs a ResultSet2DArray because the column's JDBC type is read from it.
   */
  private static Map<String, Object> createHashtable(String[] fields,Virtual2DArray array){
    Map<String, Object> hash = new HashMap<>();
    if (array.rowCount()==0) return hash;
    boolean single = array.rowCount()==1;
    for (int i=0; i<fields.length; i++){
      if (!single){
        List<Object> column = new ArrayList<>();
        for (int l=0; l<array.rowCount(); l++){
          column.add(array.get(l,i));
        }
        // toArray with a zero-length typed array allocates a new array of that element type, so
        // every value in the column must be null or an instance of it.
        Object[] value = column.toArray(getArrayForType(((ResultSet2DArray)array).getColumnType(i)));
        if (value!=null) hash.put(fields[i],value);
      } else {
        if (array.get(0,i)!=null) hash.put(fields[i],array.get(0,i));
      }
    }
    return hash;
  }

  /**
   * Merges sub table rows into the given map and returns that same map; unlike createHashtable,
   * multi-row columns are stored without a null check.
   */
  public static Map<String, Object> addSubToHashtable(DBObject obj,String subTable,Virtual2DArray array,Map<String, Object> hash){
    boolean isArray = array.rowCount()>1;
    String[] fields = obj.getSubFields(subTable,0);
    if (array.rowCount()==0) return hash;
    for (int i=0; i<fields.length; i++){
      if (isArray){
        List<Object> column = new ArrayList<>();
        for (int l=0; l<array.rowCount(); l++){
          column.add(array.get(l,i));
        }
        hash.put(fields[i],column.toArray(getArrayForType(((ResultSet2DArray)array).getColumnType(i))));
      } else {
        if (array.get(0,i)!=null) hash.put(fields[i],array.get(0,i));
      }
    }
    return hash;
  }

  /**
   * Maps a java.sql.Types code to a zero-length array of the class the column's values are
   * collected as; FLOAT and DOUBLE both give Double, the three date/time codes give
   * java.util.Date, and any other code gives Object.
   */
  private static Object[] getArrayForType(int type){
    switch (type){
      case Types.LONGVARCHAR  : return new String[0];
      case Types.CHAR         : return new String[0];
      case Types.NUMERIC      : return new BigDecimal[0];
      case Types.INTEGER      : return new Integer[0];
      case Types.FLOAT        : return new Double[0];
      case Types.REAL         : return new Float[0];
      case Types.DOUBLE       : return new Double[0];
      case Types.VARCHAR      : return new String[0];
      case Types.DATE         : return new Date[0];
      case Types.TIME         : return new Date[0];
      case Types.TIMESTAMP    : return new Date[0];
      default                 : return new Object[0];  
    }
  }

  /**
   * Copies the super table's key into this table's super ID field in obj, using the first super ID
   * field and first super table of list 1.
   */
  private static void updateIDs(DBObject obj,DBDataTable table) {
    int forWhat = 1;
    String[] superIdFields = table.getSuperIDFields(forWhat);
    DBDataTable[] superTables = table.getSuperTables(forWhat);
    // nothing to update unless the table has a super table
    if (superIdFields != null && superIdFields.length > 0
        && superTables[0] != null){
      String superIdField = table.getSuperIDFields(forWhat)[0];
      String superTable = superTables[0].getName();
      String idFieldOnSuper = table.getFieldOnSuper(superTable);
      // An unqualified name is prefixed with the super table; for example, field "id" on super
      // table "person" becomes "person.id", matching the qualified keys read from getDBData().
      if ( idFieldOnSuper.indexOf('.')== -1){
        idFieldOnSuper = superTable + "." + idFieldOnSuper; 
      }
      // The stored value must be an Integer or null, and setField needs obj to be a
      // DefaultDBObject; a present super key overwrites "table.superIdField".
      Integer superid = (Integer) obj.getDBData().get(idFieldOnSuper);
      if (superid!=null){
        ((DefaultDBObject)obj).setField(table.getName()+"."+superIdField, superid);
      } else {
        // Otherwise, if this table's own super ID value is an array, as createHashtable stores
        // multi-row results, its first element replaces it as a scalar; a scalar or null value is
        // left as it is.
        Object oID = obj.getDBData().get(table.getName()+"."+superIdField);
        Integer id = null;
        if (oID!=null && oID instanceof Object[]){
          id = (Integer) ((Object[])oID)[0];
          ((DefaultDBObject)obj).setField(table.getName()+"."+superIdField, id);
        }
      }
    }
  }
  
  /**
   * Tries the qualified key first, then the bare one, for example "orders.total" then "total";
   * null means neither key is present or both map to null.
   */
  private static Object getField(Map<String, Object> hash,String table,String field) {
    Object obj =  hash.get(table + "." + field);
    if (obj==null) obj = hash.get(field);
    return obj;
  }

}
