/*
 * Owns a single exclusive Executer and stores one current_version per module name in the "version"
 * table. Construction picks a database manager: a dedicated JDBC one if setDBUserForUpdate was
 * called first, otherwise the registered default. It then repairs the table in three stages
 * (table, columns, APPLICATION row), and each stage follows a check, create, recheck pattern.
 * While updates run, inhibitDbAccess makes getVersion answer from the last value it read instead
 * of querying.
 */
package com.renratra.module.updater;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.db.Retriever;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.EvoQuery;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

public class UpdaterProvider
{
	private static UpdaterProvider INSTANCE;
	public static final String APPLICATION_MODULE_NAME = "APPLICATION";
	/**
	 * Marks a module with no recorded version. New rows are inserted with it, and getVersion
	 * returns it when nothing has been read.
	 */
	public static final Double NO_MODULE_VERSION = new Double(-1);

	/**
	 * If construction throws, INSTANCE stays null, so the next call tries again.
	 */
	public static synchronized UpdaterProvider getInstance() throws DBException
	{
		if (INSTANCE == null) INSTANCE = new UpdaterProvider();
		return INSTANCE;
	}

    private boolean dbAccess = true;
    protected void inhibitDbAccess(boolean inhibit){
        dbAccess = !inhibit;
    }
	
	private static String dbURL = null;
	private static String dbUser = null;
	private static String dbPass = null;
	/**
	 * Read only in the constructor, so these values take effect only if set before the first
	 * getInstance call.
	 */
	public static void setDBUserForUpdate(String url, String user, String pass){
		dbURL = url;
		dbUser = user;
		dbPass = pass;
	}
	
	private final Executer EXECUTER;
	private UpdaterProvider() throws DBException
	{
		DBManager dbm = null;
		if(dbUser == null){
			dbm = (DBManager) Singleton.getInstance( "DEFAULT_DBMANAGER" );
			if (dbm == null) throw new DBException("Liga"+(char)231+(char)227+"o "+(char)224+" base de dados n"+(char)227+"o inicializada");
		} else {
			dbm = new JDBCManager(dbURL, dbUser, dbPass, 1, 1, null);
		}
		
		// Every query in this class runs through this one executer, which is obtained with this
		// provider as its owner.
		EXECUTER = dbm.getExclusiveExecuter(this);
		
		// Failures while repairing the table are logged and swallowed, so construction succeeds
		// even if the table is still unusable.
		checkVersionTable();
	}
	
	protected Executer getExecuter(){
		return EXECUTER;
	}
	
	/**
	 * Refreshed by each successful getVersion call while access is allowed. While access is
	 * inhibited it is returned instead, and a null value becomes NO_MODULE_VERSION (-1).
	 */
	private Double lastVersion = null;
	/** Retorna a versão do modulo default (genérico). Caso não exista retorna <NO_MODULE_VERSION> */
	protected double getVersion()
	{
		Double dbVersion = null;
		if(this.dbAccess){
			try {
				dbVersion = selectVersion();
				lastVersion = dbVersion;
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
				ErrorLogger.logException(ex);
			}
		} else {
			dbVersion = lastVersion;
		}
		return dbVersion == null ? NO_MODULE_VERSION : dbVersion;
	}
	
	/** Obtém a versão do modulo default (genérico) via <retriever> */
	protected void getVersion(Retriever retriever)
	{
		// While access is inhibited, the retriever is not called at all.
		if(this.dbAccess){
			try {
				selectVersion(APPLICATION_MODULE_NAME, retriever);
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
				ErrorLogger.logException(ex);
			}
		}
	}
	
	/**
	 * Makes the table creation in fixVersionTableExists happen at most once per provider instance.
	 */
	private boolean created = false;
	private void checkVersionTable(){
		try {
			this.fixVersionTableExists();
			this.fixVersionTableColumns();
			this.fixVersionTableRows();
		} catch (Exception e) {
			ErrorLogger.logException(e);
			e.printStackTrace(System.out);
		}
	}
	
	/**
	 * A failed check triggers one creation and a second check. If the second check fails, the
	 * exception reaches checkVersionTable, which logs it.
	 */
	private void fixVersionTableExists() throws Exception {

		try {
			this.checkVersionTableExists();
		} catch (Exception e) {
			ErrorLogger.logException(e);
			if(!created){
				created = true;
				this.createVersionTable();
				this.checkVersionTableExists();
			}
		}
		
	}
	
	private String getCheckTableExistsQuery(){
		return "SELECT COUNT(*) FROM version";
	}
	
	private String getCreateTableQuery(){
		// module_name is unique, so each module has at most one row. Versions default to 0 here,
		// but rows inserted by this class start at -1.
		return "CREATE TABLE version( id serial primary key, module_name varchar(128) DEFAULT 'APPLICATION' not null unique, current_version float default 0 not null )";
	}
	
	private SQLQuery getCheckColumnsQuery(){
		Select2 select = new Select2(
				"version", 
				null, 
				"id",
				"module_name",
				"current_version"
			);
		return select;
	}
	
	/**
	 * Run one at a time by createVersionTableColumns, which logs and skips any statement that
	 * fails. The primary key constraint is dropped before id is dropped and then re-added as a
	 * serial primary key.
	 */
	private String[] getCreateColumnsQueries(){
		return new String[]{
				"alter table version drop constraint version_pkey;",
				"alter table version drop column id;",
				"alter table version add column id serial primary key;",
				"alter table version add column module_name varchar(128) default 'APPLICATION' not null unique;",
				"alter table version add column current_version float default 0 not null;"
			};
	}
	
	private String getCheckRowsQuery(){
		return "SELECT current_version FROM version WHERE module_name = 'APPLICATION';";
	}
	
	public void checkVersionTableExists() throws Exception
	{
		Virtual2DArray array = EXECUTER.executeQuery(new Select(this.getCheckTableExistsQuery()));
		if(array.rowCount() > 0){
			Number exists = (Number)array.get(0, 0);
			// A missing table normally shows up as the query above throwing. The count test is an
			// extra check on the returned value.
			if(exists.intValue() < 0){
				throw new Exception("version table does not exist");
			}
		}
	}

	public void createVersionTable() throws Exception
	{
		Update update = new Update(this.getCreateTableQuery());
		EXECUTER.executeQuery(update);
	}

	public void fixVersionTableColumns() throws Exception {
		
		try {
			this.checkVersionTableColumns();
		} catch (Exception e) {
			ErrorLogger.logException(e);
			this.createVersionTableColumns();
			this.checkVersionTableColumns();
		}
		
	}
	
	private void checkVersionTableColumns() throws Exception {
		// Selecting all three columns fails if any of them is absent, which leads
		// fixVersionTableColumns to run the alter statements.
		EXECUTER.executeQuery(this.getCheckColumnsQuery());
	}
	
	private void createVersionTableColumns() {
		String[] createColumnsQueries = this.getCreateColumnsQueries();

		for (String updateString : createColumnsQueries) {
			try {
				EXECUTER.executeQuery(new Update(updateString));
				System.out.println("Valid query: "+updateString);
			} catch (Exception e) {
				ErrorLogger.logException(e);
				e.printStackTrace(System.out);
				System.out.println("Invalid query: "+updateString);
			}
		}
	}

	public void fixVersionTableRows() throws Exception {
		
		try {
			this.checkVersionTableRows();
		} catch (Exception e) {
			ErrorLogger.logException(e);
			this.createVersionTableRows();
			this.checkVersionTableRows();
		}
		
	}
	
	private void checkVersionTableRows() throws Exception {
		EvoQuery q = new EvoQuery(EXECUTER, new Select(this.getCheckRowsQuery()));
		// Passes only when the APPLICATION row exists and its current_version is not null.
		if((!q.hasValue() || q.getValue() == null)) throw new Exception("No values on version table!");
	}

	private void createVersionTableRows() throws Exception {
		this.createVersionTableRows(APPLICATION_MODULE_NAME);
	}
	
	private void createVersionTableRows(String module) throws Exception
	{
		Insert insert = new Insert("version", new Assignment[]{
				new Assignment(new Field("module_name"), module),
				new Assignment(new Field("current_version"), NO_MODULE_VERSION)
			});
		EXECUTER.executeQuery(insert);
	}

	private Double selectVersion() throws Exception
	{
		return this.selectVersion(UpdaterProvider.APPLICATION_MODULE_NAME);
	}
	
	/**
	 * Returns null when the stored value is null. When the module has no row, it inserts one at
	 * NO_MODULE_VERSION and returns -1, so a module is registered the first time it is looked up.
	 */
	public Double selectVersion(String module) throws DBException
	{
		Double result = null;
		Select select = new Select(new String[] { "version" }, new String[] { "current_version" },
				(new Field("module_name")).isEqual(module));
		Virtual2DArray array = EXECUTER.executeQuery(select);
		if (array.rowCount() > 0){
			Number n = (Number) array.get(0, 0); 
			result = n == null ? null : n.doubleValue();
		} else {
			Insert insert = new Insert("version", new Assignment[] {
				new Assignment((new Field("module_name")), module),
				new Assignment((new Field("current_version")), UpdaterProvider.NO_MODULE_VERSION),
			});
			EXECUTER.executeQuery(insert);
			result = UpdaterProvider.NO_MODULE_VERSION;
		}
		return result;
	}
	
	public void selectVersion(String module, Retriever retriever) throws DBException
	{
		Select select = new Select(new String[] { "version" }, new String[] { "current_version" },
				(new Field("module_name")).isEqual(module));
		EXECUTER.executeQuery(select, retriever);
	}
	
	public void setVersion(double last) throws Exception
	{
		setVersion(last, APPLICATION_MODULE_NAME);
	}

    public void setVersion(AbstractUpdate update) throws Exception
	{
        setVersion(update.getEndVersion(), update.getModule());
	}
    
	public void setVersion(double last, String module) throws Exception
	{
		// Changes only an existing row for the module. With no matching row, the SQL update
		// affects nothing and no row is inserted.
		Update update = new Update("version", new Assignment[]{new Assignment(new Field("current_version"), new Double(last))}, (new Field("module_name")).isEqual(module));
		EXECUTER.executeQuery(update);
	}
	
}
