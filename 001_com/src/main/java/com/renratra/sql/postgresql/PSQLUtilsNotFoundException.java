/*
 * Checked exception with a fixed Portuguese message and no cause, raised when psql and pg_dump
 * cannot be located.
 */
package com.renratra.sql.postgresql;

/**
 * Lançada quando não se encontram os utilitários do PostgreSQL (psql e pg_dump).
 */
public class PSQLUtilsNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public PSQLUtilsNotFoundException() {
		super("Não foi possível encontrar os utilitários do PostgreSQL (psql e pg_dump).");
	}
}
