/*
 * Hands out executers for keys and takes them back. A shared executer may be released through
 * itself or through its key, an exclusive one only through itself. close ends the pool, and the
 * read-only switch belongs to the pool and is read back by getReadOnly.
 */
package com.renratra.utils.db;

/**
 * A pool of database connections handed out as executers. Shared executers may serve several
 * keys; an exclusive executer has its connection to itself, so it can hold a transaction.
 */
public interface DBManager {

	/**
	 * The shared executer for the key; the same key always gives the same executer until it is
	 * released.
	 */
	public Executer getSharedExecuter(Object key) throws DBException;

	/**
	 * The exclusive executer for the key.
	 */
	public Executer getExclusiveExecuter(Object key) throws DBException;

	public void releaseSharedExecuter(Executer executer) throws DBException;

	public void releaseSharedExecuter(Object key) throws DBException;

	public void releaseExclusiveExecuter(Executer executer) throws DBException;

	/**
	 * Closes every connection.
	 */
	public void close() throws DBException;

	/**
	 * In read-only mode updates are skipped; selects still run.
	 */
	public void setReadOnly(boolean ro);

	public boolean getReadOnly();
}
