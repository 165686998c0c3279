/*
 * Runs an external process and collects its standard output into a string. If any given keyword
 * appears in the output, it throws with the whole output as the message.
 */
package com.renratra.process;

import java.io.InputStream;

public class ProcessExecuter {

	public static String executeProcess(ProcessBuilder pb,String[] keywordsErros) throws Exception {
		System.out.println( "Running external process: " + pb.command() );
		String log = "";
		Process proc = pb.start();
		InputStream in = proc.getInputStream();
		int temp;
		// Reads one byte at a time as one char, so multi-byte output is not decoded.
		while ( ( temp = in.read() ) != -1 ) {
			log += (char) temp;
		}
		//check for possible errors
		for ( String keyword : keywordsErros ) {
			if ( log.contains( keyword )) {
				throw new Exception( log );
			}
		}
		in.close();
		proc.waitFor();
		return log;
	}
	
}
