/*
 * Carries the description of one kind of ficha.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The kind of ficha (fc_tipo_ficha), as the client gets and sends it.
 */
public class FcTipoFichaBeanData extends EvoMapDataBean {
	private String descricao;
}
