/*
 * Sets up the application's database connection. It builds a JDBC URL, creates a JDBCManager,
 * registers a default data provider factory and a connection identity, and keeps the result in a
 * DbConnectionBean. doInit reads the URL parts from properties only when useDefault is set, and
 * otherwise uses the values from the constructor or setters; setupProperties then composes the
 * URL. When singleton is true, the URL, database name, providers and manager are stored in
 * Singleton under fixed keys. Connection failures are traced to their root cause and rethrown with
 * Portuguese user-facing messages.
 */
package com.renratra.application.initializer;

import com.renratra.application.EvoAbstractAppInitializer;
import com.renratra.db.DbConnectionBean;
import com.renratra.db.EvoDBUrlPrefixes;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.ProviderRegistry;
import com.renratra.entity.evo.EvoDataProviderFactory;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.SQLQuery;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.postgresql.util.PSQLException;

public class DefaultDatabaseInitializer extends EvoAbstractAppInitializer {
	
	
	/**
	 * True only for the no-argument constructor, or the boolean one when given true. In that case
	 * doInit calls loadProperties, which overwrites every connection field, including any set
	 * through the setters.
	 */
	private final boolean useDefault;

	private String server;
	private String port;
	private String username;
	private String password;
	private String database;
	private String databasePrefix;
	private String parameters;
	private String url;
	/**
	 * Defaults to true, so the two property-driven constructors always publish to Singleton in
	 * doInit.
	 */
	private boolean singleton = true;

	private DbConnectionBean dbBean;

	public DefaultDatabaseInitializer() {
		super("Database Initializer (using default loader)", true, true, true);
		useDefault = true;
	}
	
	public DefaultDatabaseInitializer(boolean useDefaults) {
		super("Database Initializer ( using default loader : " + useDefaults + " )", true, true, true);
		useDefault = useDefaults;
	}
	
	public DefaultDatabaseInitializer(String server, String port, String database, String user, String password) {
		this(server, port, database, user, password, "");
		
	}
	
	public DefaultDatabaseInitializer(String server, String port, String database, String user, String password, String params) {
		// The six-argument form publishes to Singleton, is not headless and uses the PostgreSQL
		// prefix.
		this(server, port, database, user, password, params, true, false, EvoDBUrlPrefixes.POSTGRESQL_DATABASE_PREFIX);
	}

	public DefaultDatabaseInitializer(String server, String port, String database, String user, String password, String params, boolean singleton, boolean headless, EvoDBUrlPrefixes prefix) {
		super("Database Initializer", true, true, true);
		this.server = server;
		this.port = port;
		this.username = user;
		this.password = password;
		this.database = database;
		this.parameters = params;
		// A null params becomes "", so setupProperties appends nothing for it.
		if (parameters == null) {
			parameters = "";
		}
		// A null prefix falls back to the PostgreSQL prefix, the same default loadProperties uses.
		this.databasePrefix = prefix == null 
				? EvoDBUrlPrefixes.POSTGRESQL_DATABASE_PREFIX.prefix() 
						: prefix.prefix();
		useDefault = false;
		this.singleton = singleton;
		setHeadless(headless);
	}
	
	public void loadProperties() {
		server = EvoDefaultPropertiesLoader.getInstance().findProperty("jnlp.resources.property.server.address");
		port = EvoDefaultPropertiesLoader.getInstance().findProperty("jnlp.resources.property.server.port");
		username = EvoDefaultPropertiesLoader.getInstance().findProperty("db.user");
		password = EvoDefaultPropertiesLoader.getInstance().findProperty("db.password");
		database = EvoDefaultPropertiesLoader.getInstance().findProperty("db.name");
		parameters = EvoDefaultPropertiesLoader.getInstance().findProperty("db.parameters", "");
		databasePrefix = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix", "jdbc:postgresql://");
		// A non-empty db.url.full is used unchanged by setupProperties, and the component fields
		// then only feed DbConnectionBean.
		url = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.full");
		
		// When overriding is allowed, dbserver.url replaces the URL; if that key is absent, the
		// db.url.full value is kept as the default.
		if (EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.allow_override", false)) {
			url = EvoDefaultPropertiesLoader.getInstance().findProperty("dbserver.url", url);
		}
	}

	public void setupProperties() {
		// A URL that is already set, whether from properties or setUrl, skips composition.
		// Otherwise database must be non-null here.
		if (url != null && !url.isEmpty()) return ;
		char unionChar = '?';
		// If the database name already carries a query string, the fixed options are joined with
		// '&' instead. For example "app?ssl=true" becomes
		// "app?ssl=true&logUnclosedConnections=...". The name is logged but still used.
		if (database.contains("?")) {
			unionChar = '&';
			ErrorLogger.log("invalid db name - " + database);
		}
		
		url = databasePrefix + server + ":" + port + "/" + database + unionChar + "logUnclosedConnections=true&loginTimeout=10&tcpKeepAlive=true"
				+ (parameters==null || parameters.isEmpty() ? "" : "&" + parameters);
	}
	
	@Override
	public boolean doInit() throws Exception {
		try {
			if (useDefault) {
				loadProperties();
			}
			setupProperties();
			
			// Prints the full URL as built, including any parameters.
			System.out.println("Using database at [" + url + "]");
			DBManager dbManager = new JDBCManager(
				url,
				username,
				password,
				14,
				7,
				new SQLQuery[0]
			);
			
			// The provider factory and the default connection are registered before
			// getDefaultProvider is looked up below.
			ProviderRegistry.registerDefaultProviderFactory(new EvoDataProviderFactory());
			ConnectionIdentity conn = new ConnectionIdentity(url, username);
			conn.setPassword(password);
			// The executer is taken with this initializer as its owner and installed as the
			// factory's statement executer.
			StatementExecuterFactory.initialize(new DBStatementExecuter(dbManager.getExclusiveExecuter(this)));
			ProviderRegistry.registerDefaultConnection(conn);
			// Unchecked cast, so a provider of another type only fails where it is later used.
			ProviderInterface<Persistent<?>, Exception> objectProvider = (ProviderInterface<Persistent<?>, Exception>) ProviderRegistry.getDefaultProvider(conn);
			dbBean = new DbConnectionBean(url, username, password, server, database, dbManager, objectProvider);
			if (singleton) {
				Singleton.setInstance("db.url.full", url);
				Singleton.setInstance("db.name", database);
				// Both provider keys receive the result of separate getDefaultProvider calls for
				// the same connection.
				Singleton.setInstance("DEFAULT_EVO_DATA_PROVIDER", ProviderRegistry.getDefaultProvider(conn));
				Singleton.setInstance("DEFAULT_OBJECT_PROVIDER", ProviderRegistry.getDefaultProvider(conn));
				Singleton.setInstance("DEFAULT_DBMANAGER", dbManager);
			}
			
			return true;
		} catch (DBException e) {
			// Walks to the deepest cause, because the network or driver error sits beneath the
			// DBException. Exceptions other than DBException propagate unchanged.
			Throwable cause = e;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			if (cause instanceof UnknownHostException) {
				throw new Exception("Servidor não encontrado para o endereço dado.", e);
			} else if (cause instanceof ConnectException) {
				throw new Exception("Serviço de base de dados não encontrado.", e);
			} else if (cause instanceof PSQLException) {
				// Matching is on the driver's message text, so a differently worded message falls
				// to the final rethrow.
				if (cause.getMessage().contains("password authentication failed for user")) {
					throw new Exception("Nome de utilizador e/ou palavra-passe inválido(s).", e);
				} else if (cause.getMessage().contains("database") && cause.getMessage().contains("does not exist")) {
					throw new Exception("Base de dados inexistente.", e);
				} else if (cause.getMessage().contains("is not permitted to log in")) {
					throw new Exception("Utilizador sem permissão.", e);
				} else {
					System.out.println("PSQL: " + cause.getMessage());
				}
			}
			// Unrecognised causes, including unmatched PSQL messages, end with the original
			// DBException rethrown.
			System.out.println("EX: " + e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Composes the URL like setupProperties, but ignores db.url.allow_override and dbserver.url
	 * and never switches to '&' for a name containing '?'. It stores the URL in Singleton only
	 * when it had to compose it.
	 */
	public static String getDatabaseUrlFromProperties() {
		String server = EvoDefaultPropertiesLoader.getInstance().findProperty("jnlp.resources.property.server.address");
		String port = EvoDefaultPropertiesLoader.getInstance().findProperty("jnlp.resources.property.server.port");
		String database = EvoDefaultPropertiesLoader.getInstance().findProperty("db.name");
		String parameters = EvoDefaultPropertiesLoader.getInstance().findProperty("db.parameters", "");
		String databasePrefix = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix", "jdbc:postgresql://");
		String url = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.full");
		String _url;
		if (url != null && !url.isEmpty()) {
			_url = url;
		} else {
			_url = databasePrefix + server + ":" + port + "/" + database + "?logUnclosedConnections=true&loginTimeout=10&tcpKeepAlive=true"
					+ (parameters.isEmpty() ? "" : "&" + parameters);
			Singleton.setInstance("db.url.full", _url);
		}
		return _url;
	}



	/**
	 * @return the server
	 */
	public String getServer() {
		return server;
	}



	/**
	 * @param server the server to set
	 */
	public void setServer(String server) {
		// Setters only take effect on the next doInit. When useDefault is true, loadProperties
		// overwrites them.
		this.server = server;
	}



	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}



	/**
	 * @param port the port to set
	 */
	public void setPort(String port) {
		this.port = port;
	}



	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}



	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}



	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}



	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}



	/**
	 * @return the database
	 */
	public String getDatabase() {
		return database;
	}



	/**
	 * @param database the database to set
	 */
	public void setDatabase(String database) {
		this.database = database;
	}



	/**
	 * @return the databasePrefix
	 */
	public String getDatabasePrefix() {
		return databasePrefix;
	}



	/**
	 * @param databasePrefix the databasePrefix to set
	 */
	public void setDatabasePrefix(String databasePrefix) {
		this.databasePrefix = databasePrefix;
	}



	/**
	 * @return the parameters
	 */
	public String getParameters() {
		return parameters;
	}



	/**
	 * @param parameters the parameters to set
	 */
	public void setParameters(String parameters) {
		this.parameters = parameters;
	}



	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}



	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		// A non-empty URL set here is used as is and bypasses composition from the other fields.
		this.url = url;
	}



	/**
	 * @return the singleton
	 */
	public boolean isSingleton() {
		return singleton;
	}



	/**
	 * @param singleton the singleton to set
	 */
	public void setSingleton(boolean singleton) {
		this.singleton = singleton;
	}



	/**
	 * @return the dbBean
	 */
	public DbConnectionBean getDbBean() {
		// Null until doInit has completed successfully.
		return dbBean;
	}
	
	
}
