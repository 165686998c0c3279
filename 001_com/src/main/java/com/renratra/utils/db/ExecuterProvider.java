/*
 * Lets code get an Executer without knowing which DBManager or key supplies it.
 */
package com.renratra.utils.db;

/**
 * Anything that can hand out the executer a statement should run on.
 */
public interface ExecuterProvider {

	public Executer getExecuter() throws DBException;
}
