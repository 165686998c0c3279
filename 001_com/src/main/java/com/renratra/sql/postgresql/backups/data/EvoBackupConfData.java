/*
 * Immutable holder of one configuration value; the value is null for a configuration that
 * PostgreSQLManagerProvider has just created.
 */
package com.renratra.sql.postgresql.backups.data;

/**
 * Uma configuração de backup (linha da tabela evo_backup_conf).
 */
public class EvoBackupConfData {

	private final String conf_value;
	
	public EvoBackupConfData( String conf_value ) {
		this.conf_value = conf_value;
	}
	
	public String getConf_value() {
		return conf_value;
	}
}
