/*
 * Carries a ficha's habits: tabaco and alcool as Booleans that may be null, and observations.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The habits section of a ficha (fc_ficha_habitos), as the client gets and sends it.
 */
public class FcFichaHabitosBeanData extends EvoMapDataBean {
	private Boolean tabaco;
	private Boolean alcool;
	private String observacoes;
}
