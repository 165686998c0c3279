/*
 * Plain holder with package-visible fields, set directly by the code that queues a query.
 */
package com.renratra.utils.db;

import com.renratra.utils.sql.SQLQuery;

/**
 * One queued query of a Runner: who asked, what to run, and where the outcome goes.
 */
class SQLTask {
	Executer executer;
	SQLQuery query;
	Retriever retriever;
}
