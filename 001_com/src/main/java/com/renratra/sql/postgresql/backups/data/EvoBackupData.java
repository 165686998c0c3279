/*
 * Immutable holder of a backup's creation time, which PostgreSQLManagerProvider fills with the
 * latest time found in evo_backup.
 */
package com.renratra.sql.postgresql.backups.data;

import java.sql.Timestamp;

/**
 * Um backup efectuado (linha da tabela evo_backup).
 */
public class EvoBackupData {

	private final Timestamp created_stamp;
	
	public EvoBackupData( Timestamp created_stamp ) {
		this.created_stamp = created_stamp;
	}
	
	public Timestamp getCreated_stamp() {
		return created_stamp;
	}
}
