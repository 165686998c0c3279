/*
 * Gives one shared entry point for backup checks. It tests whether the configured database URL
 * names PostgreSQL, and passes configuration reads and the last-backup lookup to
 * PostgreSQLManagerProvider. Each call catches any exception and logs it through ErrorLogger, then
 * falls back to an empty list, null, or no dialog. checkBackupWarning reads the WARNING_INTERVAL
 * setting as a day count and shows a Swing warning when no backup is recorded or when the last
 * backup has reached the target date.
 */
package com.renratra.sql.postgresql.backups.logic;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.sql.postgresql.backups.data.EvoBackupConfData;
import com.renratra.sql.postgresql.backups.data.EvoBackupData;
import com.renratra.utils.date.DateUtils;
import com.renratra.utils.error.ErrorLogger;

import java.awt.Component;
import java.awt.Container;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

public class EvoBackupLogic {

	/**
	 * Construtor privado para a classe singleton.
	 */
	private EvoBackupLogic() {
		super();
	}
	
	/**
	 * Instância única da classe singleton.
	 */
	private static EvoBackupLogic INSTANCE = null;
	
	/**
	 * Método de obtenção da instância singleton da classe.
	 */
	public static synchronized EvoBackupLogic getInstance() {
		// The synchronized accessor stops two threads from both seeing null and each building its
		// own instance.
		if ( INSTANCE == null ) {
			INSTANCE = new EvoBackupLogic();
		}
		return INSTANCE;
	}
	
	public boolean isPostgreSQL() {
		String dbUrl = DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
		if ( dbUrl.indexOf( "postgresql" ) > -1 ) {
			// A pesquisa é case-sensitive
			return true;
		}
		return false;
	}
	
	public List< EvoBackupConfData > getConfigurations() {
		try {
			return PostgreSQLManagerProvider.getInstance().getConfigurations();
		}
		catch( Exception e ) {
			ErrorLogger.logException( e );
		}
		// This is reached only after a failure, and an empty list lets callers iterate without a
		// null check.
		return new LinkedList< EvoBackupConfData >();
	}
	
	public EvoBackupConfData loadConfiguration( EvoBackupEnum key ) {
		return loadConfiguration( key, false );
	}
	
	public EvoBackupConfData loadConfiguration( EvoBackupEnum key, boolean create ) {
		try {
			return PostgreSQLManagerProvider.getInstance().loadConfiguration( key, create );
		}
		catch( Exception e ) {
			ErrorLogger.logException( e );
		}
		return null;
	}
	
	public void checkBackupWarning( Component comp ) {
		// The component's parent becomes the dialog owner, and a null component gives a null
		// owner.
		checkBackupWarning( comp == null ? null : comp.getParent() );
	}
	
	public void checkBackupWarning( Container parent ) {
		try {
			EvoBackupConfData confInterval = PostgreSQLManagerProvider.getInstance().loadConfiguration( EvoBackupEnum.WARNING_INTERVAL );
			// With no interval row or a null value, the check is skipped and nothing is shown.
			if ( confInterval != null &&  confInterval.getConf_value() != null ) {
				EvoBackupData lastBackup = PostgreSQLManagerProvider.getInstance().loadLastBackup();
				if ( lastBackup != null ) {
					Timestamp backupDate = lastBackup.getCreated_stamp();
					String value = confInterval.getConf_value();
					// A value that isn't a whole number throws NumberFormatException, which the
					// catch below only logs.
					int days = Integer.parseInt( value );
					Date target = DateUtils.getDataAlvo( backupDate, days );
					Date now = new Date();
					// The warning also shows when now is exactly the target moment, since equality
					// makes compareTo return 0.
					if ( now.compareTo( target ) >= 0 ) {
						String msg = "Data Actual: " + DateUtils.FORMAT_TIMESTAMP.format( now ) + "\n";
						msg += "Último backup: " + DateUtils.FORMAT_TIMESTAMP.format( backupDate ) + "\n";
						msg += "\nÉ aconselhável efectuar um novo backup da base de dados!";
						JOptionPane.showMessageDialog( parent, msg, "Aviso", JOptionPane.WARNING_MESSAGE );
					}
				}
				else {
					String msg = "Não existe nenhum registo de backup da base de dados.\n";
					JOptionPane.showMessageDialog( parent, msg, "Aviso", JOptionPane.WARNING_MESSAGE );
				}
			}
		}
		catch( Exception e ) {
			ErrorLogger.logException( e );
		}
	}
	
}
