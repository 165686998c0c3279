/*
 * Carries the aptidao and recomendacoes text columns of a ficha's conclusions.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The conclusions section of a ficha (fc_ficha_conclusoes), as the client gets and sends it.
 */
public class FcFichaConclusoesBeanData extends EvoMapDataBean {
	private String aptidao;
	private String recomendacoes;
}
