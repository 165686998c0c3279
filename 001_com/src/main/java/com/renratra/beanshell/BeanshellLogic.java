/*
 * Runs BeanShell source, given as text or as a file path, in a fresh interpreter that first
 * imports the project's BeanShell commands. It also saves and loads ScriptsData records. Output
 * can be sent to a log file through setRedirectOutputToFile and setOutputFile, which must be
 * called before a run for it to take effect.
 */
package com.renratra.beanshell;

import bsh.Interpreter;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.beanshell.data.ScriptsData;
import com.renratra.entity.evo.EvoDataException;

public class BeanshellLogic 
{
	/**
	 * The default log path is logbeanshell.txt in the user's home; it is read only when
	 * redirectOutput is true.
	 */
	private String LOG_FILE_PATH = System.getProperty( "user.home" ) + System.getProperty( "file.separator" ) + "logbeanshell.txt";
	
	private boolean redirectOutput = false;
	
	public void runScript( String script ) throws Exception
	{			
		// A new interpreter per call, so variables from one run never carry into the next; the
		// command import comes before the script so commands such as execSelect resolve.
		Interpreter interpreter = new Interpreter();		
		interpreter.eval( "addClassPath( \"com/renratra/beanshell/commands\" );" +
						  "importCommands( \"com/renratra/beanshell/commands\" );" );
		
		// redirectOutputToFile is a static Interpreter call, not a setting on this instance.
		if( redirectOutput )
			Interpreter.redirectOutputToFile( LOG_FILE_PATH );
		
		interpreter.eval( script );
	}
	
	public void runScriptFromFile( String filePath ) throws Exception
	{
		Interpreter interpreter = new Interpreter();
		interpreter.eval(
				"addClassPath( \"com/renratra/beanshell/commands\" );" +
				"importCommands( \"com/renratra/beanshell/commands\" );" );
		
		if( redirectOutput )
			Interpreter.redirectOutputToFile( LOG_FILE_PATH );
		
		// source reads and evaluates the file after the same command setup as runScript.
		interpreter.source( filePath );			
	}
	
	public boolean save( ScriptsData script )
	{
		boolean saved = false;
		
		try 
		{
			// Any exception is printed and turned into false, which the panel shows as an error
			// dialog.
			script.save();
			saved = true;
		} 
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}
		
		return saved;
	}

	
	public ScriptsData load( Integer id ) throws EvoDataException, InstantiationException, IllegalAccessException, Exception
	{
		return BeanshellProvider.getInstance().loadScriptByID( id );
	}



	public void setRedirectOutputToFile( boolean enable )
	{
		redirectOutput = enable;
	}
	
	public void setOutputFile( String path )
	{
		LOG_FILE_PATH = path;
	}
	
	/**
	 * Example run: the inner askForParamSet picks a script name, which is spliced into an ilike
	 * query whose rows are passed to showResults.
	 */
	public static void main(String[] args) {
		try 
		{
			( new DefaultDatabaseInitializer( "dbserver.example" , "5432" , "beanshell" , "postgres" , "PASSWORD" , "" ) ).doInit();

			BeanshellLogic logic = new BeanshellLogic();
			logic.runScript( "showResults(execSelect( \"select * from scripts where nome ilike( '\" + " +
					"askForParamSet( \"teste\", 0, execSelect( \"select nome from scripts\" ) ) + \"' ) \" ) );" );
			
		} catch ( Exception e) {
			e.printStackTrace();
		}	
		
	}
}
