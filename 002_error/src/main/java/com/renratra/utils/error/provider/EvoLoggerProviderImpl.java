package com.renratra.utils.error.provider;

import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.SQLQuery;

/**
 * Writes log inserts through a single exclusive executer obtained from a JDBC manager.
 */
public class EvoLoggerProviderImpl implements EvoLoggerProvider {
	
	/**
	 * URL of the database provider
	 */
	private String url = "";
	
	/**
	 * User name of the database provider
	 */
	private String user = "";
	
	/**
	 * Password of the database provider
	 */
	private String pass = "";
	
	/**
	 * DBManager for the database provider
	 */
	private DBManager dbm = null;
	
	/**
	 * Executer for the database provider
	 */
	private Executer EXECUTER = null;
	
	/**
	 * Boolean to check if the connection is ready
	 */
	private boolean init = false;

	/**
	 * Constructor
	 */
	public  EvoLoggerProviderImpl() {
		
	}

	@Override
	public void  initConnection(String user, String pass, String url) {
		this.url = url;
		this.user = user;
		this.pass = pass;
		try {
			dbm = new JDBCManager(this.url, this.user, this.pass, 2, 1, null);
			EXECUTER = dbm.getExclusiveExecuter(this);
			// Set only after both the manager and the executer exist; any failure leaves the
			// provider not ready.
			init = true;
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		
	}

	@Override
	public boolean saveLog(SQLQuery query) {
		boolean result = false;
		try {
			if (query != null) {
					// A null query returns false without using the executer, and so does a failed
					// execution.
					EXECUTER.executeQuery(query, null);
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return result;
	}

	@Override
	public boolean isReady() {
		return init;
	}

	@Override
	public void close() {
		// Closing leaves init unchanged, so isReady still returns true afterwards.
		try{
			if (dbm != null) {
				dbm.close();
			}
		}catch (DBException e) {
			e.printStackTrace(System.out);
		}
		
	}

}
