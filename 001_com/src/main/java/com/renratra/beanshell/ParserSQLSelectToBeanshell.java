/*
 * Turns plain SQL text into BeanShell code, one showResults( execSelect( "..." ) ) call per chain
 * of selects, so SQL can be run as a script. parseFromFile and parseFromString pass each line
 * through parseLine, which drops comment lines and joins the rest with spaces. parse then splits
 * the joined text on the select keyword and wraps each chain in the two appendages.
 */
package com.renratra.beanshell;

import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

public class ParserSQLSelectToBeanshell 
{	
	/**
	 * Opening and closing pieces wrapped around each chain; the closing piece puts a semicolon
	 * inside the SQL string and ends the BeanShell statement.
	 */
	private static final String INIT_APPENDAGE  = "showResults( execSelect( \"";
	private static final String FINAL_APPENDAGE = ";\" ) );\n\n";

	public static String parseFromFile( String filePath )
	{
		FileReader fr = null;
		
		StringBuilder builder = new StringBuilder();
		
		try 
		{
			// On a read error the exception is logged and the lines read so far are still parsed.
			fr = new FileReader( filePath );
			BufferedReader br = new BufferedReader( fr );
			String line;
			
			while( ( line = br.readLine() ) != null )
				builder.append( parseLine( line ) );
			
			br.close();
		}
		catch( Exception e ) 
		{
			ErrorLogger.logException( e );
		}
		finally 
		{
			try 
			{
				if( fr != null )
					fr.close();
			} 
			catch ( IOException e ) 
			{
				ErrorLogger.logException( e );
			}
		}
		
		return parse( builder.toString() );
	}
	
	public static String parseFromString( String source )
	{
		return parse( removeCommentLinesFromSQL( source ) );
	}
	
	
	public static String parse( String source )
	{
		boolean started = false;		
		StringBuilder builder = new StringBuilder();
		
		// The source, save its '...' literals, is lowercased and split on "select " with its space.
		// For example, "select a from (select b from t)" becomes one call: showResults( execSelect(
		// " select a from ( select b from t);" ) ).
		String[] parts = source.split( "'" , -1 );
		// Even parts lie outside quotes. For example, "SELECT 'A' X" splits into "SELECT ", "A"
		// and " X", and only parts 0 and 2 are lowercased, giving "select 'A' x". The -1 limit
		// keeps trailing empty parts, so rejoining restores every quote.
		for( int i = 0; i < parts.length; i += 2 )
			parts[i] = parts[i].toLowerCase();
		String[] selects = String.join( "'" , parts ).split( "select " );
		
		for( String select : selects )
		{
			select = select.trim();
			
			if( select.isEmpty() )
				continue;
					
			String appendage = "";
								
			// started marks an open call; only the first select of a chain gets INIT_APPENDAGE.
			if( !started )
			{
				appendage = INIT_APPENDAGE;
				started   = true;
			}
			
			// a select ending with "(" continues into the next (sub)select
			if( !select.endsWith( "(" ) ) 
			{
				appendage += " select " + select + FINAL_APPENDAGE;
				// Closing the call resets started, so the next select opens a new showResults
				// call.
				started    = false;
			}
			else
				appendage += " select " + select;
					
			 builder.append( appendage );
		}
		
		return builder.toString();
	}
	
	public static String removeCommentLinesFromSQL( String source )
	{
		StringBuilder builder = new StringBuilder();
		BufferedReader br = new BufferedReader( new StringReader( source ) );
		String line;
		
		try
		{
			while( ( line = br.readLine() ) != null )
				builder.append( parseLine( line ) );
			
			br.close();
		}
		catch( Exception e ) 
		{
			ErrorLogger.logException( e );
		}
		
		
		return builder.toString();
	}
	
	
	private static String parseLine( String line ) 
	{	
		String out = "";
		
		// Lines that start with -- after trimming become empty; a -- later in a line is kept as
		// text.
		if( line.trim().startsWith( "--" ) )
			return out;
		
		// "select(" and "select*" get a space so that parse's split on "select " also finds them.
		if( line.contains( "select" ) )
			line = line.replace( "select(" , "select (" ).replace( "select*" , "select *" );
		
		// The trailing space stops the last word of one line from merging with the first word of
		// the next.
		out = line + " ";
		
		return out;
	}

	public static void main(String[] args) 
	{
		 System.out.println( parseFromFile( "/home/user/testeParser.txt" ) );
	}
}
