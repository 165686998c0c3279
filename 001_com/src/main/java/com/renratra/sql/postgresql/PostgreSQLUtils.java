/*
 * Finds the psql and pg_dump executables and caches their paths in static fields shared by every
 * caller. The getters search on first use, and the setters replace the cached value. On Windows,
 * fixed install folders are tried in order; elsewhere the path comes from whereis output.
 */
package com.renratra.sql.postgresql;

import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class PostgreSQLUtils {
	private static String psqlPath = null;
	private static String pgDumpPath = null;
	
	public static String getPsqlPath(){
		//lazy init
		if(psqlPath == null){
			// Only a non-null result stays cached, so a failed search runs again on the next call.
			psqlPath = findCommand("psql");
			if(psqlPath == null)
				psqlPath = askCommand("psql");
		}
		return psqlPath;
	}

	public static String getPgDumpPath(){
		//lazy init
		if(pgDumpPath == null)
			pgDumpPath = findCommand("pg_dump");
		return pgDumpPath;
	}

	public static void setPsqlPath(String psql){
		psqlPath = psql;
	}

	public static void setPgDumpPath(String pgDump){
		pgDumpPath = pgDump;
	}

	private static String findCommand(String cmd){
		String result = null;
		if (System.getProperty("os.name").contains("Windows")){
			cmd += ".exe";
			result = "c:\\Programas\\PostgreSQL\\9.0\\bin\\"+cmd;
			File f = new File(result);
			if(!f.exists()){
				result = "c:\\Program Files\\PostgreSQL\\9.0\\bin\\"+cmd;
				f = new File(result);
				if(!f.exists()){
					result = "c:\\Programas\\PostgreSQL\\8.4\\bin\\"+cmd;
					f = new File(result);
					if(!f.exists()){
						result = "c:\\Program Files\\PostgreSQL\\8.4\\bin\\"+cmd;
						f = new File(result);
						if(!f.exists()){
							// This last fallback is returned without checking that the file
							// exists, so on Windows the result is never null.
							result = "c:\\"+cmd;
						}
					}
				}
			}
		}else{
			try {
				Runtime rt = Runtime.getRuntime();
				Process pr = rt.exec("whereis "+cmd);
				BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
				String line=input.readLine();

				// Output such as "psql: /usr/bin/psql" splits into tokens, and the second token is
				// the first path. A bare "psql:" yields null.
				String[] spl = line == null ? new String[0] : line.split(" ");

				if (spl.length>1)
				{
					result = spl[1];
				}
			} catch (IOException ex) {
				ErrorLogger.logException(ex);
			}

		}
		return result;
	}

	public static String askCommand(String cmd){
		return null;
	}


}
