/*
 * Adds editing to a table row: a model asks which columns are updateable and writes new cell
 * values through setValueAt.
 */
package com.renratra.utils.tables;

/**
 * A table row whose columns can be edited in place.
 */
public interface ColumnizedObjectForUpdate extends ColumnizedObject {

	/**
	 * @return Os índices das colunas que podem ser editadas.
	 */
	public int[] getUpdateableColumns();

	public void setValueAt(Object value, int col);
}
