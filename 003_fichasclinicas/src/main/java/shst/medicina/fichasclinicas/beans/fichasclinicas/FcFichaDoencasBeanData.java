/*
 * Carries the single description column of a ficha's diseases section.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The diseases section of a ficha (fc_ficha_doencas), as the client gets and sends it.
 */
public class FcFichaDoencasBeanData extends EvoMapDataBean {
	private String descricao;
}
