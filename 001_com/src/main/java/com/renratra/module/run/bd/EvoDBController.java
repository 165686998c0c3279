/*
 * Sets up and holds the application's two process-wide database handles, a JDBC manager and a data
 * provider, both pointing at one PostgreSQL URL built from system properties. initialize reads
 * server, port, name, user and password, then init builds the URL and opens the JDBC manager
 * first. Only after that succeeds does it register the provider and publish each handle in
 * Singleton under fixed keys. The static fields are shared state, so the getters return null
 * before initialize and after disconnect, and reconnect and disconnect need a prior successful
 * initialize.
 */
package com.renratra.module.run.bd;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.ProviderRegistry;
import com.renratra.entity.evo.EvoDataProviderFactory;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.module.run.EvoAppConstants;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.strings.UnicodeChecker;

import javax.swing.JOptionPane;

public class EvoDBController {

    private static ProviderInterface providerInterface;
    private static DBManager dbManager;
    private static String dbUrl;

    public static void initialize() throws DBException {

        String server = System.getProperty(EvoAppConstants.DB_SERVER.toString());
        // The port property must be present and numeric; a missing or non-numeric value throws
        // NumberFormatException before any connection is attempted.
        Integer port = new Integer(System.getProperty(EvoAppConstants.DB_PORT.toString()));
        String name = System.getProperty(EvoAppConstants.DB_NAME.toString());
        String user = System.getProperty(EvoAppConstants.DB_USER.toString());
        String password = System.getProperty(EvoAppConstants.DB_PASSWORD.toString());

        init(server, port, name, user, password);
    }

    private static void init(String dbServer, Integer dbPort, String dbName, String dbUsername,
            String dbPassword) throws DBException {
        EvoDBController.dbUrl = new StringBuilder()
                .append("jdbc:postgresql://").append(dbServer).append(":").append(dbPort).append("/").append(dbName).append("?prepareThreshold=2")
                .toString();
        try {
            initSimpleJDBConnection(dbUsername, dbPassword);
        } catch (DBException ex) {
            // A refused connection gets a message asking the user to check the network and the
            // server, and any other failure shows the exception text with the URL. Either way the
            // exception is rethrown, so neither Singleton entry nor the provider is set up.
            if (ex.getMessage().indexOf("Connection refused.") > -1) {
                JOptionPane.showMessageDialog(null,
                        new StringBuilder().append("Não foi possível obter ligação ao servidor de base de dados (")
                                .append(dbUrl).append(").\n")
                                .append("Verifique que o computador se encontra ligado à rede e que o servidor está operacional.").toString(),
                        "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null, new StringBuilder().append("Ocorreu um erro na ligação ao servidor.\n(").append(ex.getMessage()).append("\n").append(EvoDBController.dbUrl).append(")").toString(),
                        "Erro", JOptionPane.ERROR_MESSAGE);
            }
            throw ex;
        }
        // Reached only when the JDBC connection was created without an exception.
        Singleton.setInstance("DEFAULT_DBMANAGER", dbManager);
        initProviderConnection(dbUsername, dbPassword);

        Singleton.setInstance("DEFAULT_JDO_PROVIDER", providerInterface);
    }

        private static void initSimpleJDBConnection (String username,
        String password) throws DBException {
            // Closing any earlier manager keeps a repeated init from leaving the old one open; the
            // field is reassigned only after the new manager and the executer factory are both set
            // up.
            if (dbManager != null) {
                dbManager.close();
            }
            DBManager manager = new JDBCManager(dbUrl, username, password, 14, 7, new SQLQuery[0]);
            StatementExecuterFactory.initialize(new DBStatementExecuter(manager.getSharedExecuter(EvoDBController.class)));
            UnicodeChecker.setUseDoubleSlash(true);
            EvoDBController.dbManager = manager;
        }

        private static void initProviderConnection (String username,
        String password){
        // The factory and the default connection must be registered before getDefaultProvider is
        // asked for that connection's provider. The same provider instance is then published under
        // two more Singleton keys, besides the one init adds.
        ProviderRegistry.registerDefaultProviderFactory(new EvoDataProviderFactory());
        ConnectionIdentity conn = new ConnectionIdentity(dbUrl, username);
        ProviderRegistry.registerDefaultConnection(conn);
        EvoDBController.providerInterface = ProviderRegistry.getDefaultProvider(conn);
        Singleton.setInstance("DEFAULT_EVO_DATA_PROVIDER", providerInterface);
        Singleton.setInstance("DEFAULT_OBJECT_PROVIDER", providerInterface);
        conn.setPassword(password);
    }

    public static void reconnectProviderConnection() throws Exception {
        // Closes and reopens the same provider object; both fail with NullPointerException if
        // called before initialize or after disconnect.
        providerInterface.close();
        providerInterface.reconnect();
    }

    public static void disconnect() throws DBException {
        // The provider is closed before the JDBC manager, and the fields are cleared only if both
        // closes succeed.
        providerInterface.close();
        dbManager.close();
        providerInterface = null;
        dbManager = null;
    }

    public static DBManager getDbManager() {
        return dbManager;
    }

    public static ProviderInterface getProviderInterface() {
        return providerInterface;
    }

}
