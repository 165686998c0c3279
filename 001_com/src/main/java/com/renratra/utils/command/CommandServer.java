package com.renratra.utils.command;

import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Properties;

/**
 * Accepts connections on the command server's port and hands each one to a CommandServerThread
 * with the settings of CommandServerConstants.PROPERTIES_RESOURCE. Argument: the port, by default
 * CommandServerConstants.DEFAULT_PORT.
 */
public class CommandServer implements CommandServerConstants {

	public static void main(String[] args) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = CommandServer.class.getResourceAsStream(PROPERTIES_RESOURCE)) {
			properties.load(in);
		}
		try (ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT)) {
			System.out.println("Servidor de comandos na porta " + server.getLocalPort());
			while (true) {
				new CommandServerThread(server.accept(), properties).start();
			}
		}
	}
}
