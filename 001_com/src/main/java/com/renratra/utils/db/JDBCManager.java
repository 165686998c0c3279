package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * A database manager (the simplest possible).
 */
public class JDBCManager implements DBManager {
    public static final int DEFAULT_MAX_CONNECTIONS = 10;
    public static final double DEFAULT_MAX_SHARED_RATIO = 0.8;
    public static final double DEFAULT_MAX_EXCLUSIVE_RATIO = 0.8;
    public static final int DEFAULT_MAX_FREE_CONNECTIONS = 1;
    /**
     * Four minutes in seconds, that is 240. Only the PostgreSQL branches of getNewConnection pass
     * it on, as the driver's socketTimeout property.
     */
    public static final long DEFAULT_SOCKET_TIMEOUT = TimeUnit.MINUTES.toSeconds( 4 );

    // maximum of connections
    private final int MAX_CONNECTIONS, MAX_EXCLUSIVE;
    // maximum of free connections
    private static final int MAX_FREE_CONNECTIONS = 1;
    // default transaction isolation level
    private static final int DEFAULT_ISOLATION_LEVEL = Connection.TRANSACTION_REPEATABLE_READ;
    // the data needed to connect with a database
    private final String URL, USER, PASSWORD;
    // network socket timeout, in seconds
    private long socketTimeout;
    // initialize sql
    private final SQLQuery[] INITIALIZE_SQL;
    // all connections
    private final List<Connection> connections = Collections
        .synchronizedList( new ArrayList<Connection>() );
    // free connections (for runners)
    private final List<Connection> free = Collections
        .synchronizedList( new ArrayList<Connection>() );
    // all connections being used by shared executers
    private final Map<Executer, Connection> shared = new ConcurrentHashMap<Executer, Connection>();
    // executer that has a key
    private final Map<Object, Executer> sharedKey = new ConcurrentHashMap<Object, Executer>();
    // all connections being used by exclusive executers
    private final Map<Executer, Connection> exclusive = new ConcurrentHashMap<Executer, Connection>();
    // executer that has a key
    private final Map<Object, Executer> exclusiveKey = new ConcurrentHashMap<Object, Executer>();
    // connections x runners
    private final Map<Connection, Runner> runners = new ConcurrentHashMap<Connection, Runner>();
    // is read only
    private boolean readOnly = false;
    /**
     * This is static, so one value is shared by every JDBCManager in the JVM. getReadOnly reports
     * true if either this flag or the instance flag is set.
     */
    private static boolean readOnlyStatic = false;

    protected boolean silentMode = false;

    private boolean backendInitialized = false;

    private boolean debugDuplicateSQL = false;

    /**
     * Create a new Database Manager.
     *
     * @param url      the database url of the form jdbc:subprotocol:subname
     * @param user     the user
     * @param passwd   the password
     * @param maxCon   the maximum number of connections that can be used
     * @param maxExc   the maximum number of exclusive connections that can be used
     * @param init     the initialization queries (usually to change schema structure).
     * @throws DBException if no driver can be loaded for the url
     */
    public JDBCManager( String url, String user, String passwd, int maxCon, int maxExc,
                        SQLQuery[] init )
    throws DBException  {

        // Fails before any field is set, so a manager whose URL has no loadable driver is never
        // built.
        if ( ! DriverProvider.loadDriverForURL( url ) ) {
            throw new DBException( "Driver not found" );
        }

        MAX_CONNECTIONS = maxCon;
        MAX_EXCLUSIVE = maxExc;
        URL = url;
        USER = user;
        // A null password becomes an empty string. Properties.setProperty throws
        // NullPointerException on a null value, and the PostgreSQL branch passes PASSWORD to it.
        PASSWORD = ( passwd == null )
            ? ""
            : passwd;

        // A null init becomes an empty array, so the initialization loop in getNewConnection needs
        // no null check.
        if ( init == null ) {
            INITIALIZE_SQL = new SQLQuery[ 0 ];
        } else {
            INITIALIZE_SQL = init;
        }

        this.socketTimeout = DEFAULT_SOCKET_TIMEOUT;

        // Oracle: disable the idle reconnection of the connection timer
        if ( DriverProvider.getDatabaseTypeFromUrl( this.URL ).equals( "oracle" ) )
            this.setIdleSecondsLimit( 0 );
    }

    /**
     * Create a new Database Manager.
     *
     * @param driverClass  the driver Class
     * @param url          the database url of the form jdbc:subprotocol:subname
     * @param user         the user
     * @param passwd       the password
     * @param maxCon       the maximum number of connections that can be used
     * @param maxExc       the maximum number of exclusive connections that can be used
     * @param init         the initialization queries (usually to change schema structure).
     * @throws DBException if the driver class can't be found
     */
    public JDBCManager( String driverClass, String url, String user, String passwd, int maxCon, int maxExc,
                        SQLQuery[] init )
    throws DBException  {
        // loads the driver
        try {
            // Loading the class is what makes the driver available to DriverManager. A missing
            // class is rethrown as DBException.
            Class.forName( driverClass );
        } catch ( ClassNotFoundException ex ) {
            throw new DBException( ex );
        }

        MAX_CONNECTIONS = maxCon;
        MAX_EXCLUSIVE = maxExc;
        URL = url;
        USER = user;
        PASSWORD = ( passwd == null )
            ? ""
            : passwd;

        if ( init == null ) {
            INITIALIZE_SQL = new SQLQuery[ 0 ];
        } else {
            INITIALIZE_SQL = init;
        }

        this.socketTimeout = DEFAULT_SOCKET_TIMEOUT;

        // Oracle: disable the idle reconnection of the connection timer
        if ( DriverProvider.getDatabaseTypeFromUrl( this.URL ).equals( "oracle" ) )
            this.setIdleSecondsLimit( 0 );
    }

    /**
     * Enables the debugging of duplicate sql queries executed by the executers.
     */
    public void setDebugDuplicateSQL( boolean debugDuplicateSQL ) {
        this.debugDuplicateSQL = debugDuplicateSQL;
    }

    protected boolean debugDuplicateSQL() { return this.debugDuplicateSQL; }

    /**
     * Debug do not display exceptions
     */
    public void setSilentMode( boolean silent ) { this.silentMode = silent; }

    /**
     * Changes the socket timeout used by new connections. Negative values are ignored.
     *
     * @param seconds
     */
    public void setSocketTimeout( long seconds ) {
        // Zero is accepted. The value only affects connections opened after this call.
        if ( seconds >= 0 )
            this.socketTimeout = seconds;
    }

    /**
     * Set the default number of idle seconds of the connection timers.
     *
     * @param secs
     */
    public void setIdleSecondsLimit( int secs ) {
        // This is a call on the ConnectionTimer class rather than on an instance, so it does not
        // target this manager's timers alone.
        ConnectionTimer.setDefaultDelay( secs );
    }

    // this method provide some debug information
    public String toString() {
        // Lists only the keyed exclusive executers, not shared ones or free connections.
        return this.exclusiveKey.toString();
    }

  /**
   * create a new connection.
   *
   * @return a connection
   * @exception DBException If a connection problem occour.
   */
  private Connection getNewConnection( Connection closedConn, Runner runner )
    throws DBException {

    // On reconnect, the dead connection is dropped first so the limit check below counts only live
    // connections.
    if ( closedConn != null ) {
        // removes from connections list
        this.connections.remove( closedConn );
    }

    // The limit covers every connection: shared, exclusive and free. Reaching it throws at once
    // instead of waiting for a release.
    if ( this.connections.size() >= this.MAX_CONNECTIONS ) {
	String msg = "Maximum connections reached.\n" +
            "Exclusive executers: " + this.exclusiveKey;
        throw new DBException( msg );
    }

    Connection con = null;

    Properties prop = new Properties();

    try {
        // A null or empty USER connects without credentials. Only PostgreSQL URLs get the extra
        // properties; other drivers receive just the URL and credentials.
        if ( this.USER == null || "".equals( this.USER ) ) {
            // creates a connection without login and password
            if ( DriverProvider.getDatabaseTypeFromUrl( this.URL ).equals( "postgresql" ) ) {
                prop.setProperty( "logUnclosedConnections", Boolean.TRUE.toString() );
                prop.setProperty( "socketTimeout", Long.toString( this.socketTimeout ) );
                prop.setProperty( "tcpKeepAlive", Boolean.TRUE.toString() );

                con = DriverManager.getConnection( this.URL, prop );
            } else {
                con = DriverManager.getConnection( this.URL );
            }
        } else {
            // create as a loged user
            if ( DriverProvider.getDatabaseTypeFromUrl( this.URL ).equals( "postgresql" ) ) {
                prop.setProperty( "user", this.USER );
                prop.setProperty( "password", this.PASSWORD );

                prop.setProperty( "logUnclosedConnections", Boolean.TRUE.toString() );
                prop.setProperty( "socketTimeout", Long.toString( this.socketTimeout ) );
                prop.setProperty( "tcpKeepAlive", Boolean.TRUE.toString() );

                con = DriverManager.getConnection( this.URL, prop );
            } else {
                con = DriverManager.getConnection( this.URL, this.USER, this.PASSWORD );
            }
        }
    } catch ( SQLException ex ) {
        ErrorLogger.log( "Can't connect to database: " + this.getUrl(), Level.INFO );
        throw new DBException( ex );
    }

    try {
        // A failure here is only logged, and the connection is still used at the driver's own
        // isolation level.
        con.setTransactionIsolation( DEFAULT_ISOLATION_LEVEL );
    } catch ( SQLException ex ) {
        ErrorLogger.log( "Couldn't set the connection in serializable mode! " + ex.getMessage() );
    }

    try {
        // A failure here is also only logged; the connection is still registered and handed out.
        con.setAutoCommit( true );
    } catch ( SQLException ex ) {
        DBException e = new DBException( "Couldn't set the connection in auto commit mode!", ex );
        ErrorLogger.logException( e );
    }

    // adds to the connections list
    this.connections.add( con );

    // A null runner means a brand-new connection, which gets its own runner thread and idle timer.
    // A non-null runner means reconnect: the existing runner is kept, and every executer bound to
    // the closed connection is rebound to the new one.
    if ( runner == null ) {
        runner = new Runner( con, this );
        // starts a new work
        runner.start();
        // adds a connection timer
        new ConnectionTimer( con, this, runner );

    } else {
        // remove the old connection pointer
        this.runners.remove( closedConn );

        // Change the Connection in exclusive executers that used the closed one,
        // if none, change shared executers
        Iterator<Executer> en = this.exclusive.keySet().iterator();
        Executer exe;
        boolean isExclusive = false;
        // Exclusive executers are checked first, and shared ones only if no exclusive executer
        // used the connection. Executers take connections from the free list or open new ones, so
        // one connection is never held by both kinds.
        while ( en.hasNext() ) {
            exe = en.next();
            if ( this.exclusive.get( exe ) == closedConn ) {
                this.exclusive.put( exe, con );
                isExclusive = true;
            }
        }

        if ( !isExclusive ) {
            en = this.shared.keySet().iterator();
            while ( en.hasNext() ) {
                exe = en.next();
                if ( this.shared.get( exe ) == closedConn ) {
                    this.shared.put( exe, con );
                }
            }
        }
    }

    // adds the con into a runner
    this.runners.put( con, runner );

    // This executer exists only to queue the setup work below, and it is closed once that work is
    // queued.
    Executer exe = new SQLExecuter( this );

    // runs the backend initialization queries for this connection
    String[] initBackend = runner.getBackend().getInitQuery();
    // Backend init queries are queued for every connection, ahead of INITIALIZE_SQL. They are
    // queued with a null retriever, so their results are discarded.
    if ( initBackend != null && initBackend.length > 0 ) {

        for ( String sql: initBackend ) {
            runner.insertWork( exe, new Update( sql ), null );
        }
    }

    // Backend config runs once per manager, on the first connection ever opened, not once per
    // connection.
    if ( !this.backendInitialized ) {
        runner.getBackend().config( runner.getConnection() );
        this.backendInitialized = true;
    }

    // runs each initialization sql
    for ( int i = 0; i < this.INITIALIZE_SQL.length; i++ ) {
        runner.insertWork( exe, this.INITIALIZE_SQL[ i ], null );
    }

    // close return instance
    exe.close();
    return con;
  }

  /**
   * creates n shared executers (up to MAX_CONNECTIONS - MAX_EXCLUSIVE);
   *
   * @return an executer
   * @exception DBException If a connection problem occour.
   */
  private synchronized Executer getSharedExecuter() throws DBException {
    Executer exe;
    Connection con = null;

    // With MAX_CONNECTIONS 10 and MAX_EXCLUSIVE 3, at most 7 shared executers get their own
    // connection. Further requests get an existing executer, whichever one the map iterates first.
    if(!this.shared.isEmpty() && this.shared.size() >= this.MAX_CONNECTIONS - this.MAX_EXCLUSIVE) {
      // the shared limit is reached, reuse an existing shared executer
      exe = this.shared.keySet().iterator().next();
    } else {
      // has a free free connection?
      if(this.free.isEmpty() == false) {
        // A free connection is reused before a new one is opened.
        con = this.free.get(0);
        this.free.remove(0);
      } else {
        // no! so get a new connection
        con = getNewConnection( null, null );
      }

      exe = new SQLExecuter( this );
      this.shared.put(exe, con);
    }

    return exe;
  }

  /**
   * creates n shared executers that is fetched by a key.
   * If the key is already associated with some executer this executer is returned;
   * If a new key is provided wich is not already associated with some executer,
   * a new shared executer will be created (up to MAX_CONNECTIONS - MAX_EXCLUSIVE);
   * This means, several getSharedExecuter() calls with the same key will be associated
   * with only one shared executer;
   *
   * @return an executer
   * @exception DBException If a connection problem occours.
   */
  public synchronized Executer getSharedExecuter(Object key) throws DBException {
    Executer exe = null;

    // Keys are matched with equals and hashCode. A null key throws NullPointerException, because
    // ConcurrentHashMap rejects null keys.
    exe = this.sharedKey.get(key);

    if(exe == null) {
      exe = getSharedExecuter();
      this.sharedKey.put(key, exe);
    }

    return exe;
  }

  /**
   * release the executer.
   * @param executer the Executer to be released.
   */
  public synchronized void releaseSharedExecuter(Executer executer)
    throws DBException {
    Connection con = null;

    con = this.shared.get(executer);

    // The connection goes back to the free list only if no other shared executer still maps to it.
    if(con != null) {
      this.shared.remove(executer);

      if(this.shared.containsValue(con) == false) {
        this.free.add(con);
      }

      clean();
    }

    // The executer is closed even if it was not registered as shared.
    executer.close();
  }

  /**
   * release the executer previously fetched by key.
   *
   * @param key the key of the Executer to be released.
   * @exception DBException If a connection problem occours.
   */
  public synchronized void releaseSharedExecuter(Object key)
    throws DBException {
    Executer exe = null;

    exe = this.sharedKey.get(key);

    // Releasing an unknown key does nothing.
    if ( exe == null ) {
        return; // can't close null
    }

    this.sharedKey.remove(key);

    if ( this.sharedKey.containsValue(exe) == false ) {
        releaseSharedExecuter(exe);
    }

    clean();
  }

  /**
   * creates an exclusive executer.
   *
   * @return an executer
   * @exception DBException If a connection problem occour.
   */
  private synchronized Executer getExclusiveExecuter() throws DBException {
    // No limit is checked here; the keyed overload checks MAX_EXCLUSIVE before calling this.
    Connection con = null;
    Executer exe;

    if(this.free.isEmpty() == false) {
      con = this.free.get(0);
      this.free.remove(0);
    } else {
      con = getNewConnection( null, null );
    }

    exe = new SQLExecuter( this );
    this.exclusive.put(exe, con);

    return exe;
  }

  public synchronized Executer getExclusiveExecuter(Object key) throws DBException {
    Executer exe = null;

    exe = this.exclusiveKey.get(key);

    // checking the limit of exclusive executers
    if(this.exclusive.size() >= this.MAX_EXCLUSIVE) {
	throw new DBException( "Maximum exclusive connections reached! (" + this.exclusive.size() );
    }

    if(exe == null) {
      exe = getExclusiveExecuter();
    }

    // The key is rewritten even if it already mapped to exe.
    this.exclusiveKey.put(key, exe);

    return exe;
  }

  /**
   * release the executer.
   * @param executer the Executer to be released.
   */
  public synchronized void releaseExclusiveExecuter(Executer executer)
    throws DBException {
    Connection con = null;

    // A null or unregistered executer is logged and returned without being closed.
    con = ( executer == null) ? null : this.exclusive.get(executer);

    if ( con == null ) {
        ErrorLogger.logException( new Exception( "Invalid release (no connection1): " + executer ) );
        return;
    }

    // release the executer from the list
    if(this.exclusive.remove(executer) == null) {
        ErrorLogger.logException( new Exception( "Invalid release (no connection2): " + executer ) );
    }

    // free the connection
    if(this.exclusive.containsValue(con) == false) {
      // The connection returns to the free list only if no other exclusive executer still holds
      // it.
      this.free.add(con);
    } else {
        ErrorLogger.logException( new Exception( "Invalid release (connection still in use): " + executer ) );
    }

    // has this executer a key?
    if(this.exclusiveKey.containsValue(executer)) {
      Iterator iterator = this.exclusiveKey.keySet().iterator();

      Object key;
      while(iterator.hasNext()) {
	key = iterator.next();

	if(executer == this.exclusiveKey.get(key)) {
	  this.exclusiveKey.remove(key);
	  break;
	}
      }
    } else {
        ErrorLogger.logException( new Exception( "Invalid release (executer had no key): " + executer ) );
    }

    clean();
    executer.close();
  }

  public synchronized void releaseExclusiveExecuter(Object key)
    throws DBException {

      // An Executer passed as a key is released directly instead of being looked up as a key.
      if ( key instanceof Executer ) {
          releaseExclusiveExecuter( ( Executer ) key );
          return;
      }

    Executer exe = null;

    exe = this.exclusiveKey.get(key);

    // An unknown key is logged and ignored.
    if ( exe == null ) {
        ErrorLogger.logException( new Exception( "Invalid release (key has no executer): " + key ) );
        return; // can't close null
    }

    this.exclusiveKey.remove(key);

    if ( this.exclusiveKey.containsKey(key) == false ) {
	releaseExclusiveExecuter(exe);
    }

    clean();
    exe.close();
  }

  /**
   * close connections.
   * @exception DBException If a connection problem occour.
   */
  private void clean() throws DBException {
    // This method is not synchronized itself; every caller is a synchronized method. It removes
    // connections from the front of the free list while i < free.size() - 1, with the size
    // shrinking and i growing. From 2 free connections, the oldest is closed and 1 is kept.
    int i = 0;

    if(this.free.size() > MAX_FREE_CONNECTIONS) {
      Connection con;
      Runner r;

      while(i < ( this.free.size() - 1 ) ) {

	// The runner is stopped and the connection is removed from every list before close. If close
	// throws, the connection is already gone from the pool when DBException is raised.
	con = this.free.get(0);
	this.free.remove(0);

	r = this.runners.get( con );
	r.stopRunner();

	this.runners.remove(con);
	this.connections.remove(con);

	try {
          // time to close !
	  con.close();
          i++;
	} catch (SQLException ex) {
	  throw new DBException(ex);
	}
      }
    }
  }

  /**
   * @param executer the executer.
   * @param query    the SQL query to be executed.
   * @param retriever  a retriever.
   */
  public synchronized void executeQuery(Executer executer, SQLQuery query, Retriever retriever)
    throws DBException {
    Connection con = null;

    // fetches the connection
    con = this.shared.get(executer);

    // The shared map is checked before the exclusive one. An executer found in neither is
    // rejected.
    if ( con == null ) {
        con = this.exclusive.get(executer);
    }

    if ( con == null ) {
        throw new DBException( "Executer not valid." );
    }

    // runs the query
    Runner runner = this.runners.get(con);
    // The query is queued on the runner that owns this executer's connection.
    runner.insertWork(executer, query, retriever );
  }

  /**
   * close all connection when a program finishes.
   * This method should be called to finalize the use of this driver.
   *
   * @exception DBException If a connection problem occours.
   */
  public void close() throws DBException {
    // This method is not synchronized. Runners are stopped before their connections are closed.
    int i;

    Map.Entry<Connection, Runner> entry;
    for (Iterator<Map.Entry<Connection, Runner>> iterator = this.runners.entrySet().iterator(); iterator.hasNext(); ) {
        entry = iterator.next();
        System.out.println("\t-> stopping runner <" + entry.getValue() + ">");
        entry.getValue().stopRunner();
    }

    try {
        // The first SQLException ends the method. Later connections stay open and no executer is
        // closed.
        for ( i = 0; i < this.connections.size(); i++ ) {
            System.out.println( "\t-> Closing connection <" + i + ">" );
            this.connections.get( i ).close();
        }
    } catch ( SQLException ex ) {
        throw new DBException( ex );
    }

    Executer exe;
    for (Iterator<Executer> iterator = this.shared.keySet().iterator(); iterator.hasNext(); ) {
        exe = iterator.next();
        // Removing entries while iterating is allowed here, because ConcurrentHashMap iterators
        // never throw ConcurrentModificationException.
        this.shared.remove( exe );
        exe.close();
    }

    for (Iterator<Executer> iterator = this.exclusive.keySet().iterator(); iterator.hasNext(); ) {
        exe = iterator.next();
        this.exclusive.remove( exe );
        exe.close();
    }

    System.out.println(" SQLExecuter.as: " + SQLExecuter.echoStream );
  }

  // fetch an new connection with this database
  protected Connection reconnect( Connection conn ) {
      Connection newConn = null;

      try {
          // Passing the connection's current runner makes getNewConnection take the replace path.
          // This method never returns null: failure is logged and then thrown as RuntimeException.
          newConn = this.getNewConnection( conn, this.runners.get( conn ) );
          return newConn;
      } catch ( DBException ex ) {
          ErrorLogger.logException( ex );
      }

      throw new RuntimeException( "Can't reconnect to database." );
  }

  /**
   * sets if all instances are read only.
   *
   * @param ro if true, all instances are read only
   */
  public void setReadOnlyMandatoryToAllInstances( boolean ro ) {
    // This instance method writes a static flag, so it affects every JDBCManager.
    readOnlyStatic = ro;
  }

  public void setReadOnly( boolean ro ) {
    this.readOnly = ro;
  }

  /**
   * tells if this connection is read only.
   *
   * @return readonly if true, the connection is read only, false otherwise
   */
  public boolean getReadOnly() {
      if ( ! this.readOnly && ! readOnlyStatic ) {
          return false;
      }

    return true;
  }

  // return information about a executer
  public CharSequence getRunnerInfoForExecuter( SQLExecuter exe ) {
      // Builds strings like "S/Con=<connection>/closed:false/" followed by the runner's status.
      StringBuilder str = new StringBuilder();
      if ( this.shared.containsKey( exe ) )
          str.append("S/");

      if ( this.exclusive.containsKey( exe ) )
          str.append("E/");

      Connection con = this.shared.get( exe );
      if ( con == null )
          con = this.exclusive.get( exe );

      if ( con == null ) {
          str.append("Con=NULL/");
      } else {
          try {
              str.append("Con=" + con + "/" + "closed:" + con.isClosed() + "/");
          } catch(Exception ex) {
              ex.printStackTrace(System.out);
          }
      }

      if ( con != null ) {
              Runner runner = this.runners.get(con);
              if ( runner != null )
                  str.append(runner.debugStatusSingle());
      }

      return str;
  }

  // Return URL for debug information
  protected String getUrl() {
      return this.URL;
  }

  // return the executer that have this conn
  protected Executer getExecuterForConnection( Connection con ) {
      Executer exe = null;
      // Connections are compared by identity, shared executers take precedence, and null is
      // returned if nothing matches.
      for ( Iterator<Map.Entry<Executer, Connection>> iterator = this.shared.entrySet().iterator(); iterator.hasNext(); ) {
          Map.Entry<Executer,Connection> entry = iterator.next();

          if ( con == entry.getValue() ) {
              exe = entry.getKey();
              break;
          }
      }

      if ( exe == null ) {
          for ( Iterator<Map.Entry<Executer, Connection>> iterator = this.exclusive.entrySet().iterator(); iterator.hasNext(); ) {
              Map.Entry<Executer,Connection> entry = iterator.next();

              if ( con == entry.getValue() ) {
                  exe = entry.getKey();
                  break;
              }
          }
      }

      return exe;
  }

  protected Object getKeyForExecuter( Executer executer ) {
      Object key = null;

      // Not all executers have keys created for them!
      for( Iterator<Map.Entry<Object,Executer>> iterator = this.sharedKey.entrySet().iterator(); iterator.hasNext(); ) {
          Map.Entry<Object,Executer> entry = iterator.next();
          if ( executer == entry.getValue() ) {
                  key = entry.getKey();
                  break;
          }
      }

      if ( key == null ) {
          for(Iterator<Map.Entry<Object,Executer>> iterator = this.exclusiveKey.entrySet().iterator(); iterator.hasNext();) {
              Map.Entry<Object,Executer> entry = iterator.next();

              if ( executer == entry.getValue() ) {
                          key = entry.getKey();
                          break;
              }
          }
      }

      return key;
  }

  public static void main( String arg[] )
  throws Exception {

      int max = 500;
      int exc = 3;

      DBManager man = new JDBCManager( "jdbc:postgresql://localhost/teste", "postgres", "null", max, exc, null );

      for (int i=0; i<10000000; i++) {
          // With max 500 and exc 3, keys run from "k0" to "k496". That is 497 distinct keys,
          // exactly the shared limit of 500 - 3.
          Executer exe = man.getSharedExecuter("k" + (i % (max - exc)));

          System.out.println("LOOP: " + i + " threads: " + Thread.getAllStackTraces().size());

          exe.executeQuery(new Select("SELECT 1"), new Retriever() {
              public void setResults(Virtual2DArray results) {
                  results.getObjects();
              }

              public void setException(DBException ex) {
                  ex.printStackTrace();
              }
          });
      }

      man.releaseSharedExecuter("k");
  }

}
