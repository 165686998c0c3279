/*
 * Carries a marital status code and description.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The marital status (trb_estado_civil), as the client gets and sends it.
 */
public class TrbEstadoCivilBeanData extends EvoMapDataBean {
	private String codigo;
	private String descricao;
}
