/*
 * Reads the tables and columns of a PostgreSQL database through ModelProvider and records each one
 * in the metadata_tabelas and metadata_colunas tables of that same database. It prints each table
 * and its columns as it goes. For each table it looks up the row id by name and inserts a row only
 * when none exists. It then does the same for each column, keyed by that id and the column name. A
 * rerun therefore adds only new tables and columns and leaves existing rows unchanged.
 */
package com.renratra.dbmodel;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.Connector;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;

import java.sql.Connection;
import java.util.List;

public class MetadataCreator {

	public static void main(String[] args) throws Exception {

		String sourceDB = 	"jdbc:postgresql://db.example:5432/sample_db";
		String sourceUser = "db_user";
		String sourcePass = "CHANGE_ME";

		Connection sourceConnection = Connector.getConnection(sourceDB, sourceUser, sourcePass);
		ModelProvider provider = ModelProvider.getProvider(sourceConnection);
		List<DBTable> tables = provider.getTables();
		// The same URL and credentials serve both model reading and metadata writes, so the
		// metadata tables must live in the scanned database.
		DBManager dbm = new JDBCManager(sourceDB, sourceUser, sourcePass, 2, 1, new SQLQuery[0]);
		Executer executer = dbm.getSharedExecuter(MetadataCreator.class);
		Singleton.setInstance("DEFAULT_DBMANAGER", dbm);

		for (int i = 0; i < tables.size(); i++) {
			List<DBColumn> pk = tables.get(i).getPrimaryKey();
			System.out.println("TABLE: "+tables.get(i).get("NAME"));
			
			String tableName = tables.get(i).get("NAME").toString();
			// Selects the id column from metadata_tabelas where tabela equals this table's name;
			// the empty arrays and trailing nulls are passed as they stand.
			Select select = new Select2(new String[]{"metadata_tabelas"}, new Integer[0], new Expression[0], new String[]{"id"}, new Field("tabela").isEqual(tableName), null, null, null, null);
			Virtual2DArray array = executer.executeQuery(select);
			Integer idTabela = null;
			if (array.rowCount() == 0) {
				Insert insert = new Insert("metadata_tabelas", new Assignment[]{ new Assignment("tabela", tableName), new Assignment("descricao", ""), new Assignment("descricao_longa", ""), new Assignment("activa", "y") });
				// The first cell of the insert's result is cast to Integer and used as the new
				// table's id, so executeQuery must return that value for inserts.
				idTabela = (Integer)executer.executeQuery(insert).get(0,0);
			}
			else {
				// If several rows share the name, only the first row's id is used.
				idTabela = (Integer)array.get(0,0);
			}
			List<DBColumn> columns = tables.get(i).getColumns();
			for (int j = 0; j < columns.size(); j++) {
			
				// Primary-key membership relies on pk.contains, so it depends on how DBColumn
				// compares for equality; the flag is stored as "y" or "n".
				String columnPK = pk.contains(columns.get(j)) ? "y" : "n";
				String columnName = (String)columns.get(j).get("NAME");
				String columnType = (String)columns.get(j).get("TYPE");
				// NAME and TYPE are cast to String and LENGTH to Integer; a column whose values
				// have other types fails with a ClassCastException.
				Integer columnLength = (Integer)columns.get(j).get("LENGTH");
				System.out.println("\t" + (pk.contains(columns.get(j)) ? "*" : "") + columns.get(j).get("NAME") + "\t" + columns.get(j).get("TYPE"));
				// Columns are matched on table id plus column name, and the select and array
				// variables from the table lookup are reused.
				select = new Select2(new String[]{"metadata_colunas"}, new Integer[0], new Expression[0], new String[]{"id"}, new Field("tabela_id").isEqual(idTabela).and(new Field("coluna").isEqual(columnName)), null, null, null, null);
				array = executer.executeQuery(select);
				// A column row that already exists is never updated, even if its type or length
				// changed. For table orders and column id, full_name is stored as "orders.id".
				if (array.rowCount() == 0) {
					Insert insert = new Insert("metadata_colunas", new Assignment[]{ new Assignment("coluna", columnName), new Assignment("descricao", ""), new Assignment("descricao_longa", ""), new Assignment("tipo", columnType), new Assignment("dimensao", columnLength), new Assignment("tabela_id", idTabela), new Assignment("pk", columnPK), new Assignment("full_name", tableName+"."+columnName) });
					executer.executeQuery(insert);
				}
			}
			System.out.println("");
		}
	}
}
