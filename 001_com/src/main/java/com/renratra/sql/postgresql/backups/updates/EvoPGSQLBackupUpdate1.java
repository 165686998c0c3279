package com.renratra.sql.postgresql.backups.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Update;

/**
 * Cria as tabelas evo_backup e evo_backup_conf
 *
 */
public class EvoPGSQLBackupUpdate1 extends AbstractUpdate {

	/**
	 * Constructor para o Módulo APPLICATION.
	 * @param from
	 * @param to
	 */
	public EvoPGSQLBackupUpdate1( double from, double to ) {
		// Updates built this way belong to the "APPLICATION" module.
		this( "APPLICATION", from, to );
	}
	
	/**
	 * Constructor normal de actualizações.
	 * @param module
	 * @param from
	 * @param to
	 */
	public EvoPGSQLBackupUpdate1( String module, double from, double to ) {
		super( module, from, to, new String[]{
				"Instalação do módulo de backups"
		} );
	}
	
	/**
     * Remove as tabelas, efectuando o rollback caso a remoção falhe. Similar a um drop table if exists.
     * 
     * @param isSQLServer
     */
    private void dropTables( boolean isSQLServer ) throws Exception {
        try {
        	// Without IF EXISTS, the SQL Server drop fails when a table is absent, and that
        	// failure is handled by the catch.
        	String IF_EXISTS = isSQLServer ? "" : "IF EXISTS";
        	executeQuery( new Update( "DROP TABLE " + IF_EXISTS + " evo_backup;" ) );
        	executeQuery( new Update( "DROP TABLE " + IF_EXISTS + " evo_backup_conf;" ) );
        }
        catch( Exception e ) {
            // A failed statement leaves a PostgreSQL transaction aborted. Rolling back and
            // beginning again lets the CREATE statements run.
            executeQuery( new Rollback() );
            executeQuery( new Begin() );
        }
    }

	/**
	 * Implementa a actualização, criando as tabelas na base de dados.
	 */
	@Override
	public void doUpdate() throws Exception {
		boolean isSQLServer = UpdaterLogic.getInstance().isSQLServer();
		// Column types and the default-time function are chosen per dialect, so one script serves
		// both databases.
		String SERIAL = isSQLServer ? "int identity" : "serial";
		String TIMESTAMP = isSQLServer ? "datetime" : "TIMESTAMP WITHOUT TIME ZONE";
		String NOW = isSQLServer ? "getdate()" : "now()";
		
		dropTables( isSQLServer );
		
		String sql = "";
		sql = "CREATE TABLE evo_backup ( id " + SERIAL + " NOT NULL PRIMARY KEY "
			+ ", user_id INTEGER NOT NULL "
			+ ", created_stamp " + TIMESTAMP + " NOT NULL DEFAULT " + NOW + " "
			+ ", hostname CHARACTER VARYING( 128 ) NOT NULL "
			+ ", ip CHARACTER VARYING( 128 ) NOT NULL "
			+ ", filename CHARACTER VARYING( 256 ) NOT NULL "
			+ ", started_stamp " + TIMESTAMP + " NOT NULL "
			+ ", end_stamp " + TIMESTAMP + " NOT NULL "
			+ ", filesize bigint not null "
			+ ", md5 CHARACTER VARYING( 128 ) NOT NULL "
			+ ");";
		executeQuery( new Update( sql ) );
		
		sql = "CREATE TABLE evo_backup_conf ( id " + SERIAL + " NOT NULL PRIMARY KEY "
			+ ", \"key\" CHARACTER VARYING( 128 ) NOT NULL "
			+ ", \"value\" CHARACTER VARYING( 256 ) "
			+ ", created_stamp " + TIMESTAMP + " NOT NULL DEFAULT " + NOW + " "
			+ ", created_user_id INTEGER NOT NULL "
			+ ", updated_stamp " + TIMESTAMP + " "
			+ ", updated_user_id INTEGER "
			+ ", CONSTRAINT evo_backup_conf_unique_key UNIQUE( \"key\" ) "
			+ ");";
		executeQuery( new Update( sql ) );
	}	
	

}
