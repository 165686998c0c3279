package com.renratra.utils.command;

/**
 * Settings of the command server: its port and the class-path file of its properties, whose "type"
 * names the executer and whose other keys are the commands allowed, each with its maximum number
 * of arguments (empty for no limit).
 */
public interface CommandServerConstants {
	public static final int DEFAULT_PORT = 7070;
	public static final String PROPERTIES_RESOURCE = "/commandserver.properties";
	public static final String TYPE_LINUX = "linux";
}
