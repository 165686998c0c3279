/*
 * Takes the DBManager registered in Singleton under DEFAULT_DBMANAGER and runs the script's SQL
 * text as a Select through that manager's shared executer for this class.
 */
package com.renratra.beanshell.commands;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.sql.Select;

import bsh.CallStack;
import bsh.Interpreter;

/**
 * Script command execSelect( sql ): runs a query on the application's database and gives its rows.
 */
public class execSelect {

	public static Virtual2DArray invoke(Interpreter interpreter, CallStack callStack, String sql) throws Exception {
		DBManager manager = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
		return manager.getSharedExecuter(execSelect.class).executeQuery(new Select(sql));
	}
}
