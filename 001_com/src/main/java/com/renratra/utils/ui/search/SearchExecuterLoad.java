/*
 * Extends SearchExecuter with loadByID, which may throw any Exception to its caller.
 */
package com.renratra.utils.ui.search;

/**
 * A SearchExecuter that also loads the object of a found row from the row's ID.
 */
public interface SearchExecuterLoad extends SearchExecuter {

	public Object loadByID(Object id) throws Exception;
}
