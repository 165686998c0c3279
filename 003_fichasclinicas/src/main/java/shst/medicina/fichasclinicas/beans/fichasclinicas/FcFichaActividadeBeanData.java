/*
 * Carries a ficha's current work description and risks; the base class copies the fields by name.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The current work section of a ficha (fc_ficha_actividade), as the client gets and sends it.
 */
public class FcFichaActividadeBeanData extends EvoMapDataBean {
	private String descricao;
	private String riscos;
}
