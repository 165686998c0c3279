package com.renratra.sql.postgresql;

import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Holds a single shared instance, created lazily by getInstance.
 */
public class PostgreSQLManagerPathUtils {
	
	private static PostgreSQLManagerPathUtils instance = null;

	public static PostgreSQLManagerPathUtils getInstance() {
		if(instance == null) {
			instance = new PostgreSQLManagerPathUtils();
		}
		return instance;
	}

	/**
	 * Recorre las unidades de disco de windows buscando la carpeta donde se encuentra PSQL
	 * @return la carpeta de psql.exe, o null si no se encuentra
	 */
	public String findPSQLWindowsHD(){
		String path = null; 
		try {		
	    
		    Process p = Runtime.getRuntime().exec("cmd /c fsutil fsinfo drives");
		    BufferedReader inputReader = 
				 new BufferedReader(new InputStreamReader(p.getInputStream()));		  
		    String line = null;					
		    // Stops at the first non-empty line containing ":\". If no line matches, line ends up
		    // null and no drive is searched.
		    while((line = inputReader.readLine()) != null){
				if(!line.isEmpty())
					if(line.contains(":\\"))
						break;
		    }
		      
		    p.waitFor();
		    			    
		    if(line != null){
		      // Drops everything up to the first space, leaving only the drive list. For example,
		      // "Drives: C:\ D:\" becomes "C:\ D:\".
		      line = line.substring(line.indexOf(" ")+1,line.length());
		    			     
		      // Itera por cada path que nos dieron en fsutil
		      for (StringTokenizer Tok = new StringTokenizer(line); 
		           Tok.hasMoreElements();) {
		        path = Tok.nextElement().toString();	        
		        // Drives are searched in the order listed, and the first hit wins.
		        path = findPSQLWindowsHD(path);
		        if(path != null)
		        	break;
		      }
		    }
		    
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return path;
	}
  
	/**
	 * Encuentra el path donde se encuentra PSQL
	 * @param folder carpeta donde buscar
	 * @return la carpeta de psql.exe, o null si no se encuentra
	 */
  public String findPSQLWindowsHD(String folder){
	  String result = null;
	  try {
		  System.out.println( "\nSearching for \"psql.exe\" in " + folder + " ...");
		  // dir /s/b lists full paths recursively, and find keeps the lines naming psql.exe. Only
		  // the first such line is used.
		  String command = "cmd /c dir \"" + folder + "\" /s/b | find \"psql.exe\"";
	      Process p = Runtime.getRuntime().exec(command);
	      BufferedReader inputReader = 
			 new BufferedReader(new InputStreamReader(p.getInputStream()));		  
	      String line = null;	         
	      if((line=inputReader.readLine()) != null)
	    	  System.out.println("\tFound. Using : "+line);      
    
	      System.out.println("Waiting for process to end...");
	      p.waitFor();
	      if(line != null){
	    	  File f = new File(line);
	    	  // Returns the folder that holds psql.exe, not the path of the executable.
	    	  result = f.getParent();
	      }
	  } catch (Exception e) {
		  ErrorLogger.logException(e);
	  }	 
	  return result;
  }

  /**
	 * Buscando la ruta de instalacion de Postgres en el Registro de Windows
	 * @return postgresPath
	 */
	public String findPostgreSQLWindowsRegistry(){
		String postgresPath = null;
		System.out.println("\nSearching for PostgreSQL in Windows Registry ...");
		try{
		    Runtime rt = Runtime.getRuntime();
		    Process pr = rt.exec("cmd /c reg query \"hklm\\software\\postgresql global development group\\postgresql\" /v Location");
		    BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
		    // Skips lines until the one holding REG_SZ. The Location value is the text after that
		    // marker.
		    String line = input.readLine();
		    while (line != null) {
		    	if(line.contains("REG_SZ"))
		    		break;
		    	line = input.readLine();
		 	}
		    if (line != null){
		    	String[] regInfo = line.split("REG_SZ");
		    	pr.waitFor();
		    	// Trimmed because the value follows padding after REG_SZ.
		    	postgresPath = regInfo[1];
		    	postgresPath = postgresPath.trim();		    	
		    	if(postgresPath != null && ! postgresPath.isEmpty()){
		    		File psqldir = new File(postgresPath);
		    		// The result is cleared only when the folder exists but its bin lacks psql.exe
		    		// or pg_dump.exe. A folder that does not exist is returned as is.
		    		if(psqldir.exists()){
		    			String path = postgresPath + "\\" + "bin";
		    			File psqlExe = new File(path + "\\" + "psql.exe");
		    			File dumpExe = new File(path + "\\" + "pg_dump.exe");
		    			if(! psqlExe.exists() || ! dumpExe.exists())
		    				postgresPath = null;		    			
		    		}		    		
		    	}		    	
		    }		    
		} catch(Exception e) {			
			ErrorLogger.logException(e);  
		}		
		System.out.println("Windows Registry Response: "+postgresPath);
		return postgresPath;
	}

	/**
	 * Retorna la ruta del ejecutable indicado en Linux Usando el comando "whereis"
	 * @return la ruta, o null si no se encuentra
	 */
	public String getPostgresPathLinux(String name){
		String postgresPath = null;
		try{
		    Runtime rt = Runtime.getRuntime();
		    Process pr = rt.exec("whereis "+name);

		    BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
		    String line=input.readLine();
		    // whereis prints "name:" and then any paths. Output longer than name plus one
		    // character means at least one path follows; "psql:" (5 chars for the 4-char name) has
		    // none.
		    if (line.length()>name.length()+1){
		    	String[] path = line.split(" ");
		    	postgresPath = path[1];
		    }

		} catch(Exception e) {			
			ErrorLogger.logException(e);
		}
		return postgresPath;
	}

	/**
	 * Retorna la ruta de psql Buscando en windows
	 * @return la carpeta con psql.exe y pg_dump.exe, o null
	 */
	public String getPostgresPathWindows(){
		//Buscando en el registro				    |		
		String instalationPath = findExecutablesWindowsRegistry();
		
		//Buscando en las paths hardcodeadas		|
		if(instalationPath == null)//no encontrado  |
			instalationPath = findExecutablesWindowsHardCoded();
		
		//Buscando en el HD							|
		if(instalationPath == null)//no encontrado  |
			instalationPath = findPSQLWindowsHD();
		
		//verificando existencia del path hallado	|	
		if(instalationPath != null && instalationPath.length() > 0){
			// instalationPath is the folder found by a search for psql.exe, so both executables
			// are checked directly in it.
			File psqlExe = new File(instalationPath + "\\" + "psql.exe");
			File dumpExe = new File(instalationPath + "\\" + "pg_dump.exe");
			boolean exists = psqlExe.exists() && dumpExe.exists();
			if(! exists)
				instalationPath = null;
		}
		return instalationPath;
	}
  
	/**
	 * Obtiene la carpeta de psql a partir del instalation path de postgres del registro
	 */
	public String findExecutablesWindowsRegistry(){	
		String instalationPath = findPostgreSQLWindowsRegistry();			
		if(instalationPath != null)
			instalationPath = findPSQLWindowsHD(instalationPath);
		return instalationPath;
	}
	  
	public String findExecutablesWindowsHardCoded(){
		String instalationPath = coalescePaths(PostgreSQLManagerConstants.WINDOWS_HARDCODED_PATHS);
		if (instalationPath != null){
			instalationPath = findPSQLWindowsHD(instalationPath);
		}	
		return instalationPath;
	}

	/**
	 * Returns the first path in array order that exists. Returns null when none exist or the array
	 * is empty.
	 */
	public String coalescePaths(String[] paths){
		String result = null;
		for(String p : paths){
			File f = new File(p);
			result = f.exists() ? p : null;
			if(result != null)
				break;
		}
		return result;
	}
}
