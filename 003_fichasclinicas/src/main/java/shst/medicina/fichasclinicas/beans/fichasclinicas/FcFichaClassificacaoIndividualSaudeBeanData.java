/*
 * Carries a ficha's individual health classification and its observations, as two text columns.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The individual health classification section of a ficha
 * (fc_ficha_classificacao_individual_saude), as the client gets and sends it.
 */
public class FcFichaClassificacaoIndividualSaudeBeanData extends EvoMapDataBean {
	private String classificacao;
	private String observacoes;
}
