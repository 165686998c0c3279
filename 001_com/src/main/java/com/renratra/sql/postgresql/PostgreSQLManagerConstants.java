/*
 * Holds constants for driving the PostgreSQL command-line tools: substrings that mark an error in
 * their output, and the folders searched for the tools on macOS and Windows.
 */
package com.renratra.sql.postgresql;

/**
 * Has no members but the static arrays, which callers read directly by name.
 */
public class PostgreSQLManagerConstants {

	/**
	 * Palavras que, presentes no output do psql ou do pg_dump, indicam um erro.
	 * As quatro primeiras são as de um restauro: um dump feito com -c começa por DROPs,
	 * que numa base de dados nova dão "ERROR" sem que o restauro falhe.
	 */
	public static final String[] keywordsErros = {
		"FATAL",
		"error:",
		"No such file or directory",
		"not found",
		"ERRO"
	};

	/**
	 * Pastas com uma sub-pasta por versão, cada uma com bin/psql e bin/pg_dump.
	 */
	public static final String[] MAC_HARDCODED_PATHS = {
		"/Library/PostgreSQL",
		"/Applications/Postgres.app/Contents/Versions"
	};

	/**
	 * Pastas onde se procura o psql.exe.
	 */
	public static final String[] WINDOWS_HARDCODED_PATHS = {
		"C:\\Program Files\\PostgreSQL",
		"C:\\Program Files (x86)\\PostgreSQL",
		"C:\\Programas\\PostgreSQL"
	};
}
