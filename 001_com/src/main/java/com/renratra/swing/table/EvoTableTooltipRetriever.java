package com.renratra.swing.table;

/**
 * Gives the tooltip of an EvoTable's cell.
 */
public interface EvoTableTooltipRetriever<T> {

	/**
	 * @return The tooltip, or null for none.
	 */
	public String getTooltipFor(T row, Object value, int col);
}
