package com.renratra.sql.postgresql.backups.logic;

/**
 * Chaves das configurações de backup (coluna "key" da tabela evo_backup_conf).
 */
public enum EvoBackupEnum {
	/**
	 * Número de dias, desde o último backup, a partir do qual se avisa o utilizador.
	 */
	WARNING_INTERVAL
}
