/*
 * Contract of a SearchDialog's data source; search gets the text typed in the dialog, and its
 * result carries one column more than getColumnNames.
 */
package com.renratra.utils.ui.search;

import com.renratra.utils.arrays.Virtual2DArray;

/**
 * What a SearchDialog searches: each row of a search result holds the row's ID in column 0,
 * followed by one value per column name.
 */
public interface SearchExecuter {

	public String[] getColumnNames();

	public String getSearchTitle();

	/**
	 * Whether the dialog offers a details button for the selected row.
	 */
	public boolean hasDetails();

	/**
	 * Any exception thrown is shown to the user in an error dialog by the SearchDialog.
	 */
	public Virtual2DArray search(String pattern) throws Exception;

	/**
	 * Shows the details of the row whose ID is given, over the dialog.
	 */
	public void showDetails(SearchDialog dialog, Object id) throws Exception;

	/**
	 * Preferred widths of the columns, or null to leave them to the table.
	 */
	public Integer[] getColumnWidths();
}
