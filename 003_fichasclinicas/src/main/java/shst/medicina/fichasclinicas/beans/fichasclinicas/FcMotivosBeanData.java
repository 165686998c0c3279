/*
 * Carries one ficha reason: its code, its description and whether it needs a detail text.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The reason for a ficha (fc_motivos), as the client gets and sends it.
 */
public class FcMotivosBeanData extends EvoMapDataBean {
	private String codigo;
	private String descricao;
	private Boolean precisa_detalhe;
}
