/*
 * Serves one client socket on its own thread. It picks an executer from CommandExecuterFactory
 * using the "type" property, then reads newline-terminated commands and answers each with one
 * printed line. Every other property key names an allowed command, and its value caps that
 * command's argument count. A blank line, end of stream, unknown command or too many arguments
 * closes the reader, print stream and socket, and ends the thread; any exception is logged to
 * standard error with a timestamp.
 */
package com.renratra.utils.command;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Date;
import java.util.Properties;

public class CommandServerThread extends Thread implements CommandServerConstants
{
	protected Socket socket;
	protected BufferedReader reader;
	protected PrintStream printStream;
	
	protected Properties properties;
	
	protected CommandExecuter executer;
	
	public CommandServerThread( Socket socket, Properties properties )
	{
		this.socket = socket;
		this.properties = properties;
	}
	
	public void run()
	{
		String type = ( String ) properties.get( "type" );
		
		executer = CommandExecuterFactory.getExecuter( type );
		
		try
		{
			reader = new BufferedReader( new InputStreamReader
				( socket.getInputStream() ) );
			
			printStream = new PrintStream( socket.getOutputStream() );
			
			String str = null;
			
			while( true )
			{
				str = reader.readLine();
				
				if( str == null || str.trim().length() == 0 )
				{
					close();
					
					return;
				}
				
				// Splitting on single spaces turns a run of spaces into empty tokens, and those
				// count as arguments.
				String[] command = str.trim().split( " " );
				
				// the property value is the maximum argument count for the command
				Object argCount = properties.get( command[ 0 ] );
				
				if( argCount == null )
				{
					printStream.println( "ERROR INVALID_COMMAND" );
					
					close();
					
					return;
				}
				else if( argCount.toString().trim().length() > 0 )
				{
					int count = Integer.parseInt( argCount.toString() );
					
					// Token 0 is the command name, so a limit of 2 accepts "cmd a b" (3 tokens)
					// and rejects "cmd a b c" (4 tokens); a blank limit skips this check.
					if( count + 1 < command.length )
					{
						printStream.println( "ERROR INVALID_ARGC" );
						
						close();
						
						return;
					}
				}
				
				printStream.println( executer.executeCommand( command ) );
			}
		}
		catch( Exception ex )
		{
			System.err.println( new StringBuilder( "CommandServerThread " )
				.append( new Date() ).append( "\n" ).toString() );
			
			ex.printStackTrace( System.err );
		}
	}
	
	protected void close() throws Exception
	{
		reader.close();
		
		printStream.close();
		
		socket.close();
	}
}
