/*
 * Carries an establishment's name for a list.
 */
package shst.medicina.fichasclinicas.beans.shst;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The establishment in a list (estabelecimentos), as the client gets and sends it.
 */
public class EstabelecimentosBeanData extends EvoMapDataBean {
	private String nome;
}
