/*
 * Lets a caller obtain the DBManager that a provider works over.
 */
package com.renratra.entity;

import com.renratra.utils.db.DBManager;

/**
 * A provider that works over a DBManager and hands it out.
 */
public interface DBManagerProviderInterface {
	public DBManager getDBManager();
}
