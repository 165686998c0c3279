/*
 * Carries a schooling level code and description, and whether it takes extra information.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The level of schooling (trb_habilitacoes), as the client gets and sends it.
 */
public class TrbHabilitacoesBeanData extends EvoMapDataBean {
	private String codigo;
	private String descricao;
	private Boolean tem_info_extra;
}
