/*
 * Reads and creates backup configuration rows and finds the time of the last backup, all through
 * one executer taken from the default database manager. getInstance builds the single provider on
 * first use and fails with DBException until that manager is registered in Singleton. Each row
 * becomes an EvoBackupConfData that keeps only the value column, not the key.
 */
package com.renratra.sql.postgresql.backups.logic;

import com.renratra.sql.postgresql.backups.data.EvoBackupConfData;
import com.renratra.sql.postgresql.backups.data.EvoBackupData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;

import java.sql.Timestamp;
import java.util.LinkedList;
import java.util.List;

/**
 * Acesso às tabelas evo_backup e evo_backup_conf (criadas por EvoPGSQLBackupUpdate1).
 */
public class PostgreSQLManagerProvider {

	private static PostgreSQLManagerProvider INSTANCE = null;
	
	public static synchronized PostgreSQLManagerProvider getInstance() throws DBException {
		// If the constructor throws, INSTANCE stays null, so a later call tries again once the
		// connection exists.
		if ( INSTANCE == null ) {
			INSTANCE = new PostgreSQLManagerProvider();
		}
		return INSTANCE;
	}
	
	private final Executer EXECUTER;
	
	private PostgreSQLManagerProvider() throws DBException {
		DBManager dbm = (DBManager) Singleton.getInstance( "DEFAULT_DBMANAGER" );
		if ( dbm == null ) {
			throw new DBException( "Ligação à base de dados não inicializada" );
		}
		// Taken once here and reused by every query below.
		EXECUTER = dbm.getSharedExecuter( this );
	}
	
	/**
	 * Todas as configurações, ordenadas pela chave.
	 */
	public List< EvoBackupConfData > getConfigurations() throws DBException {
		List< EvoBackupConfData > result = new LinkedList< EvoBackupConfData >();
		// Only the value column is read, so the list gives values in key order without saying
		// which key each one belongs to.
		Virtual2DArray array = EXECUTER.executeQuery( new Select( "SELECT \"value\" FROM evo_backup_conf ORDER BY \"key\"" ) );
		for ( int r = 0; r < array.rowCount(); r++ ) {
			result.add( new EvoBackupConfData( (String) array.get( r, 0 ) ) );
		}
		return result;
	}
	
	public EvoBackupConfData loadConfiguration( EvoBackupEnum key ) throws DBException {
		return loadConfiguration( key, false );
	}
	
	/**
	 * Retorna null se a configuração não existir, a não ser que <create> seja true: nesse caso
	 * a configuração é criada, sem valor, em nome do utilizador actual (Singleton "USER_ID").
	 */
	public EvoBackupConfData loadConfiguration( EvoBackupEnum key, boolean create ) throws DBException {
		EvoBackupConfData result = null;
		Select select = new Select( new String[]{ "evo_backup_conf" }, new String[]{ "value" },
				new Field( "key" ).isEqual( key.name() ) );
		Virtual2DArray array = EXECUTER.executeQuery( select );
		// If several rows share the key, only the first row's value is used.
		if ( array.rowCount() > 0 ) {
			result = new EvoBackupConfData( (String) array.get( 0, 0 ) );
		}
		else if ( create ) {
			// Only the key and the creating user are written, so the returned holder carries null
			// as its value.
			Insert insert = new Insert( "evo_backup_conf", new Assignment[]{
					new Assignment( new Field( "key" ), key.name() ),
					new Assignment( new Field( "created_user_id" ), Singleton.getInstance( "USER_ID" ) )
			} );
			EXECUTER.executeQuery( insert );
			result = new EvoBackupConfData( null );
		}
		return result;
	}
	
	/**
	 * O backup mais recente, ou null se não houver nenhum.
	 */
	public EvoBackupData loadLastBackup() throws DBException {
		EvoBackupData result = null;
		Virtual2DArray array = EXECUTER.executeQuery( new Select( "SELECT MAX( created_stamp ) FROM evo_backup" ) );
		// MAX over an empty table still returns one row, holding null, so both checks are needed
		// to return null when there is no backup.
		if ( array.rowCount() > 0 && array.get( 0, 0 ) != null ) {
			result = new EvoBackupData( (Timestamp) array.get( 0, 0 ) );
		}
		return result;
	}
}
