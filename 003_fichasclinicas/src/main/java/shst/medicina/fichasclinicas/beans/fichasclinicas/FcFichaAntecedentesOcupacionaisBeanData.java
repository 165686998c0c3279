/*
 * Carries the free-text observations of a ficha's occupational history.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The occupational history section of a ficha (fc_ficha_antecedentes_ocupacionais), as the client
 * gets and sends it.
 */
public class FcFichaAntecedentesOcupacionaisBeanData extends EvoMapDataBean {
	private String observacoes;
}
