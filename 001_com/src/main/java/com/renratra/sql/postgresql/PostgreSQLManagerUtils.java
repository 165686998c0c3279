/*
 * Builds psql command lines for the running operating system and prepares a ProcessBuilder that
 * runs them with the password passed through the environment. getComandoPSQL picks a builder from
 * os.name: Mac, Linux and the listed Windows versions fold everything into one shell string, while
 * other Windows names pass each argument as its own array element. preparePSQLProcessBuilder then
 * takes that array and sets PGPASSWORD plus, on Windows, a caller-named variable that the %PGSQL%
 * reference can expand. verifyPath resolves an output file, defaulting to the user's home folder.
 */
package com.renratra.sql.postgresql;

import java.io.File;
import java.util.Map;

public class PostgreSQLManagerUtils {
	private static PostgreSQLManagerUtils instance = null;
	
	public static PostgreSQLManagerUtils getInstance(){
		if(instance == null)
			instance = new PostgreSQLManagerUtils();
		return instance;
	}
	
	private PostgreSQLManagerUtils(){}
		
	/**
	 * Returns null when os.name contains none of Windows, Linux or Mac. For "Windows 10", none of
	 * the listed versions match, so the per-argument form is used; "Windows 8.1" contains "Windows
	 * 8" and gets the single-string form.
	 */
	public String[] getComandoPSQL(String psqlPath, String server, String port, String user, String password, String[] comandoPSQL){
		String[] comando = null;
		if (System.getProperty("os.name").contains("Windows")){			
			if(System.getProperty("os.name").contains("2003") || System.getProperty("os.name").contains("XP")|| 
				System.getProperty("os.name").contains("Vista")  || System.getProperty("os.name").contains("Windows 7") || System.getProperty("os.name").contains("Windows 8")){
				 comando = getComandoPSQLWindows(server, port, user, comandoPSQL);
			}else{
				 comando = getComandoPSQLWindowsVintage(server, port, user, comandoPSQL);
			}
		}else if (System.getProperty("os.name").contains("Linux") || System.getProperty("os.name").contains("Mac")){
			 comando = getComandoPSQLMacLinux(psqlPath, server, port, user, comandoPSQL);
		}
		
		return comando;
	}
	
	private String[] getComandoPSQLMacLinux(String programPath, String server, String port, String user, String[] comandoPSQL){
				
		// The whole command runs as one string through sh -c; only host, port and user are quoted,
		// so the extra arguments must already be shell-safe.
		String[] comando = {"/bin/sh", "-c", programPath};

		String programa = comando[2];
		// For example, O'Brien becomes 'O'\''Brien', which the shell reads back as O'Brien.
		programa += " --host=" + shellQuote(server);
		programa += " --port=" + shellQuote(port);
		programa += " --username=" + shellQuote(user);
		
		for(String arg : comandoPSQL){
			programa += " " + arg;
		}

		comando[2] = programa;

		return comando;
	}
	
	private String[] getComandoPSQLWindows(String server, String port, String user, String[] comandoPSQL){
		
		// cmd expands %PGSQL% from the process environment, so the caller must set that variable
		// through preparePSQLProcessBuilder.
		String[] comando = {"cmd", "/c", "%PGSQL%"};

		String programa = comando[2];
		programa += " --host=" + cmdEscape(server);
		programa += " --port=" + cmdEscape(port);
		programa += " --username=" + cmdEscape(user);
		
		for(String arg : comandoPSQL){
			programa += " " + arg;
		}

		comando[2] = programa;

		return comando;
	}
	
	private String[] getComandoPSQLWindowsVintage(String server, String port, String user, String[] comandoPSQL){
		
		// Six fixed slots (cmd, /c, program, host, port, user), followed by the extra arguments
		// copied in order.
		String[] comando = new String[6 + comandoPSQL.length];

		comando[0] = "cmd";
		comando[1] = "/c";
		comando[2] = "%PGSQL%";
        comando[3] = new StringBuilder("--host=").append(cmdEscape(server)).toString();
        comando[4] = new StringBuilder("--port=").append(cmdEscape(port)).toString();
        comando[5] = new StringBuilder("--username=").append(cmdEscape(user)).toString();
        
        for (int i = 0; i < comandoPSQL.length; i++) {
            comando[(6 + i)] = comandoPSQL[i];
        }

		return comando;
	}
	
	private static String shellQuote(String value){
		// A null value turns into the text null.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
	
	private static String cmdEscape(String value){
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each cmd metacharacter gets a caret in front, so a&b becomes a^&b.
			if ("^&|<>()%!\"".indexOf(c) >= 0) {
				sb.append('^');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	public ProcessBuilder preparePSQLProcessBuilder(String[] comando, String password, String windowsPathName, String windowsPath, boolean redirectErrorStream){
		ProcessBuilder pb = new ProcessBuilder(comando);
		pb.redirectErrorStream(redirectErrorStream);
		Map<String, String>env = pb.environment();
		env.put("PGPASSWORD", password);
        
		if(System.getProperty("os.name").contains("Windows")){
			// The quotes keep a path that contains spaces as a single token when cmd expands it.
			env.put(windowsPathName, "\"" + windowsPath + "\"");
		}
        
		return pb;
		
	}
	
	/**
	 * A null path falls back to home plus defaultFileName. Missing parent folders are created, and
	 * a path that is an existing folder gets defaultFileName appended.
	 */
	public File verifyPath(String path, String defaultFileName) {
		if(path == null) {
			path = System.getProperty("user.home") + File.separator + defaultFileName;
		}
		
		File f = new File(path);

		File dir = f.getParentFile();
		if(dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		if(f.isDirectory()) {
			path += File.separator + defaultFileName;
			f = new File(path);
		} 
		
		return f;
	}
}
