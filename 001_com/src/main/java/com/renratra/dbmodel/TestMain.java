/*
 * Prints the schema read through ModelProvider from a fixed PostgreSQL connection. For each table
 * it lists the columns, with primary-key columns starred, the tables it references with the
 * referencing columns, and the tables that reference it. Nothing is written back.
 */
package com.renratra.dbmodel;

import com.renratra.utils.db.Connector;

import java.sql.Connection;
import java.util.List;

public class TestMain {

	public static void main(String[] args) throws Exception {

		String sourceDB = 	"jdbc:postgresql://db.example:5432/sample_db";
		String sourceUser = "db_user";
		String sourcePass = "CHANGE_ME";

		Connection sourceConnection = Connector.getConnection(sourceDB, sourceUser, sourcePass);
		ModelProvider provider = ModelProvider.getProvider(sourceConnection);
		List<DBTable> tables = provider.getTables();

		for (int i = 0; i < tables.size(); i++) {
			List<DBColumn> pk = tables.get(i).getPrimaryKey();
			System.out.println("TABLE: "+tables.get(i).get("NAME"));
			List<DBColumn> columns = tables.get(i).getColumns();
			for (int j = 0; j < columns.size(); j++) {
				// Each column prints as tab, optional star, name, tab, type, e.g. "\t*id\t"
				// followed by the TYPE value.
				System.out.println("\t" + (pk.contains(columns.get(j)) ? "*" : "") + columns.get(j).get("NAME") + "\t" + columns.get(j).get("TYPE"));
			}
			List<DBReference> importedKeys = tables.get(i).getImportedForeignKeys();
			if (importedKeys.size() > 0) {
				System.out.println("\tReferences: ");
				for (int j = 0; j < importedKeys.size(); j++) {
					// DEST_TABLE holds a DBTable and SRC_COLUMNS a list of DBColumn, so a
					// reference prints like "customers { customer_id }".
					System.out.print("\t\t" + ((DBTable)importedKeys.get(j).get("DEST_TABLE")).get("NAME") + " {");
					List<DBColumn> refColumns = (List<DBColumn>)importedKeys.get(j).get("SRC_COLUMNS");
					for (int k = 0; k < refColumns.size(); k++) {
						System.out.print(" " + refColumns.get(k).get("NAME"));
					}
					System.out.println(" }");
				}
			}
			List<DBReference> exportedKeys = tables.get(i).getExportedForeignKeys();
			if (exportedKeys.size() > 0) {
				System.out.println("\tReferenced by: ");
				for (int j = 0; j < exportedKeys.size(); j++) {
					// Incoming references show only the source table's name, not its columns.
					System.out.println("\t\t" + ((DBTable)exportedKeys.get(j).get("SRC_TABLE")).get("NAME"));
				}
			}
			System.out.println("");
		}
	}
}
