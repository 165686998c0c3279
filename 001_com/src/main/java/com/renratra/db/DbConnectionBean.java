/*
 * Holds a connection's URL, credentials, server and database names, and the DBManager and object
 * provider built over it, all unchanged after construction. The port is not stored but read from
 * the URL on each call.
 */
package com.renratra.db;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBManager;

import java.net.URI;

/**
 * Describes an open database connection: where it goes, who uses it, and the manager and object
 * provider working over it.
 */
public class DbConnectionBean {
	private static final int DEFAULT_POSTGRESQL_PORT = 5432;

	private final String url;
	private final String username;
	private final String password;
	private final String server;
	private final String database;
	private final DBManager dbManager;
	private final ProviderInterface<Persistent<?>, Exception> objectProvider;

	public DbConnectionBean(String url, String username, String password, String server, String database, DBManager dbManager, ProviderInterface<Persistent<?>, Exception> objectProvider) {
		this.url = url;
		this.username = username;
		this.password = password;
		this.server = server;
		this.database = database;
		this.dbManager = dbManager;
		this.objectProvider = objectProvider;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getServer() {
		return server;
	}

	public String getDatabase() {
		return database;
	}

	/**
	 * The port named in the URL, or PostgreSQL's default port when the URL names none.
	 */
	public int getPort() {
		int port = URI.create(url.substring("jdbc:".length())).getPort();
		return port == -1 ? DEFAULT_POSTGRESQL_PORT : port;
	}

	public DBManager getDbManager() {
		return dbManager;
	}

	public ProviderInterface<Persistent<?>, Exception> getObjectProvider() {
		return objectProvider;
	}
}
