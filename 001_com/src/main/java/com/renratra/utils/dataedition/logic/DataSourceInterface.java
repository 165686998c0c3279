/*
 * Declares the one call a table editor makes to load its rows.
 */
package com.renratra.utils.dataedition.logic;

import java.util.List;

/**
 * Gives the objects listed by a table editor.
 */
public interface DataSourceInterface<T> {

	public List<T> getData() throws Exception;
}
