/*
 * Adds a single-column foreign key by SQL after checking the live schema for clashes.
 * addForeignKey opens its own connection from the configured properties to read the table model.
 * It refuses if the source column already has a single-column foreign key, or if a foreign key on
 * that table already uses the requested name. Otherwise it sends an ALTER TABLE statement through
 * the given executer.
 */
package com.renratra.utils.ddl;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.dbmodel.DBColumn;
import com.renratra.dbmodel.DBReference;
import com.renratra.dbmodel.ModelProvider;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DriverProvider;
import com.renratra.utils.db.Executer;
import com.renratra.utils.ddl.exceptions.ForeignKeyAlreadyExistsException;
import com.renratra.utils.ddl.exceptions.ForeignKeyNameAlreadyExistsException;
import com.renratra.utils.sql.Update;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

public class DDLUtils {

	public static boolean addForeignKey(final Executer executer, final String fromTable, final String fromField, 
			final String toTable, final String toField, final String name) 
				throws ForeignKeyNameAlreadyExistsException, ForeignKeyAlreadyExistsException, Exception {
		ModelProvider provider = ModelProvider.getProvider(getConnection());
		List<DBReference> fks = provider.getTableByName(fromTable).getImportedForeignKeys();
		
		String query;
		
		boolean repeatedName = false;
		// Only single-column keys count as duplicates, so a column that is part of a composite key
		// does not block a new key. The duplicate-column check throws at once, so it takes
		// precedence over a name clash found in the same loop.
		for (DBReference fk : fks) {
			List<DBColumn> fields = (List<DBColumn>) fk.get("SRC_COLUMNS");
			
			if (fields.size() == 1 && fields.get(0).get("NAME").equals(fromField)) {
				throw new ForeignKeyAlreadyExistsException(fromTable, fromField, toTable, toField, name, (String) fk.get("NAME"));
			}
			
			if (fk.get("NAME").equals(name)) {
				repeatedName = true;
			}
		}

		if (repeatedName) {
			throw new ForeignKeyNameAlreadyExistsException(fromTable, fromField, toTable, toField, name);
		} else {
			query = "ALTER TABLE "+ fromTable +" ADD CONSTRAINT ";
			// The constraint takes the given name, or fromTable_fromField_fkey (e.g. "orders_client_fkey") when none is given.
			query += (name != null ? name : fromTable + "_" + fromField + "_fkey") + " ";
    	
			query += "FOREIGN KEY ( " + fromField + " ) ";
			query += "REFERENCES " + toTable + " ( " + toField + " );";
    	
			executer.executeQuery(new Update(query));
		}	
			

		// Every refusal throws, so reaching this line always returns true, whatever the executer
		// did with the statement.
		return true;
	}
	
    /**
     * Builds a new connection from the database URL and the db.user and db.password properties,
     * which default to empty strings. If the URL's driver cannot be loaded, it raises DBException
     * instead.
     */
    protected static Connection getConnection() throws Exception {
    	String url = DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
        String user = EvoDefaultPropertiesLoader.getInstance().findProperty("db.user", "");
        String pass = EvoDefaultPropertiesLoader.getInstance().findProperty("db.password", "");
        Connection connection;
        if (DriverProvider.loadDriverForURL(url) == false) {
            throw new DBException("Driver not found");
        } else {
            connection = DriverManager.getConnection(url, user, pass);
        }

		return connection;
	}	
}
