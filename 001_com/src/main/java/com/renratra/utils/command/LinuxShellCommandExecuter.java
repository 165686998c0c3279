/*
 * Echoes the command back as text without running it: "COMMAND: " followed by each token, each
 * with a space in front.
 */
package com.renratra.utils.command;

public class LinuxShellCommandExecuter implements CommandExecuter
{

	@Override
	public String executeCommand( String[] command ) throws Exception
	{
		String str = "COMMAND: ";
		
		for( int n = 0; n < command.length; n++ )
		{
			str += " " + command[ n ];
		}
		
		return str;
	}
}
