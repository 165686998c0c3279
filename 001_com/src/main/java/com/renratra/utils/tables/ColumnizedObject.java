package com.renratra.utils.tables;

/**
 * Linha de uma tabela: dá o valor de cada coluna.
 */
public interface ColumnizedObject {

	/**
	 * @param col A coluna, a contar de 0.
	 * @return O valor da coluna, do tipo que quem chama espera.
	 */
	public <T> T getValue(int col);
}
