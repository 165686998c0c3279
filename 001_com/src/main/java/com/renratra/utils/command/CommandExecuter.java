package com.renratra.utils.command;

/**
 * Runs one command, given as its name followed by its arguments, and gives the one line to answer.
 */
public interface CommandExecuter {
	public String executeCommand(String[] command) throws Exception;
}
