package com.renratra.utils.command;

/**
 * Gives the executer for the command server's "type" setting: "linux" for LinuxShellCommandExecuter;
 * null for any other type.
 */
public class CommandExecuterFactory {

	private CommandExecuterFactory() {
	}

	public static CommandExecuter getExecuter(String type) {
		return CommandServerConstants.TYPE_LINUX.equals(type) ? new LinuxShellCommandExecuter() : null;
	}
}
