/*
 * Carries a ficha's periodic information observations; the Data subclass in the parent package
 * adds nothing to it.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas.inner;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The periodic information section of a ficha (fc_ficha_informacao_periodica), as the client gets
 * and sends it.
 */
public class FcFichaInformacaoPeriodicaBean extends EvoMapDataBean {
	private String observacoes;
}
