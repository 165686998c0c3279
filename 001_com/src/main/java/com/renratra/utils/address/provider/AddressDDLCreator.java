/*
 * Builds the CREATE TABLE and CREATE INDEX SQL for the address tables from an
 * AddressProviderTableConfiguration, one Update per table. createDDL walks
 * DEFAULT_TABLE_CREATION_ORDER, and createTableDDL asks the configuration, field index by field
 * index, whether the field belongs to the table and what its name, type, nullability, default, key
 * and reference are; main prints the result for the default configuration.
 */
package com.renratra.utils.address.provider;

import com.renratra.utils.sql.Update;

public class AddressDDLCreator implements AddressProviderConstants{

  protected AddressProviderTableConfiguration configuration;

  public static void main(String[] args) {
    // The statements are only printed, not run, before the process exits.
    Update[] updates = new AddressDDLCreator(new AddressProviderTableConfiguration()).createDDL();
    for (int u = 0; u < updates.length; u++)
      System.out.println(updates[u]);
    System.exit(0);
  }

  public AddressDDLCreator(AddressProviderTableConfiguration configuration) {
    this.configuration = configuration;
  }

  /**
   * One Update per table, built in DEFAULT_TABLE_CREATION_ORDER, with each entry passed on as the
   * table index.
   */
  public Update[] createDDL() {
    // The output follows that array's order, which matters when the statements run in sequence,
    // because a REFERENCES clause needs its target table to exist.
    Update[] updates = new Update[DEFAULT_TABLE_CREATION_ORDER.length];
    for(int t = 0;t < DEFAULT_TABLE_CREATION_ORDER.length;t++) {
      updates[t] = createTableDDL(DEFAULT_TABLE_CREATION_ORDER[t]);
    }
    return updates;
  }

  protected Update createTableDDL(int tableIndex) {
    // Suppresses the comma before the first column written, since fields unavailable for the table
    // are skipped and the first one written need not be index 0.
    boolean first = true;
    String query = "CREATE TABLE " + configuration.getTableName(tableIndex) + "\n" + "(\n";
    for(int fieldIndex = 0;fieldIndex < DEFAULT_FIELD_NAMES.length;fieldIndex++) {
      // The is* methods take (field, table) while the get* methods take (table, field); keep this
      // order when editing.
      if(configuration.isFieldAvailableForTable(fieldIndex, tableIndex)) {
        String name = configuration.getFieldNameForTable(tableIndex, fieldIndex);
        String type = configuration.getFieldTypeForTable(tableIndex, fieldIndex);
        boolean nullable = configuration.isFieldNullableForTable(fieldIndex, tableIndex);
        boolean unique = configuration.isFieldUniqueForTable(fieldIndex, tableIndex);
        boolean primaryKey = configuration.isFieldPrimaryKeyForTable(fieldIndex, tableIndex);
        Integer referencedTableIndex = configuration.getReferencedTableForFieldForTable(tableIndex, fieldIndex);
        Integer referencedFieldIndex = configuration.getReferencedFieldForFieldForTable(tableIndex, fieldIndex);
        String defaultValue = configuration.getFieldDefaultForTable(tableIndex, fieldIndex);

        query += (first ? "" : ",\n") + name + " " + type + " " + (nullable ? "NULL " : "NOT NULL ");
        first = false;

        if(defaultValue != null) {
          query += "DEFAULT " + defaultValue + " ";
        }

        // A primary key already implies uniqueness, so UNIQUE is written only for fields that are
        // not the key.
        if(primaryKey) {
          query += "PRIMARY KEY ";
        } else if(unique) {
          query += "UNIQUE ";
        }

        if(referencedTableIndex != null) {
          // Without a referenced field the clause names only the table, which in SQL refers to
          // that table's primary key.
          query += "REFERENCES " + (configuration.getTableName(referencedTableIndex) + (referencedFieldIndex == null ? "" : "( " + configuration.getFieldNameForTable(referencedTableIndex, referencedFieldIndex) + " )")) + " ";
        }

      }
    }
    query += "\n);\n";
    Integer[][] indexes = configuration.getIndexedFieldsForTable(tableIndex);
    for(int i = 0;i < indexes.length;i++) {
      // Indexes are named after the table plus their position, so table t with index groups {0}
      // and {1,2} yields t_0 on t(name0) and t_1 on t(name1, name2).
      query += "\nCREATE INDEX " + configuration.getTableName(tableIndex) + "_" + i + " on " + configuration.getTableName(tableIndex) + "(";
      for(int n = 0;n < indexes[i].length;n++) {
        String name = configuration.getFieldNameForTable(tableIndex, indexes[i][n]);
        query += (n > 0 ? ", " : "") + name;
      }
      query += ");\n";
    }

    return new Update(query);
  }
}
