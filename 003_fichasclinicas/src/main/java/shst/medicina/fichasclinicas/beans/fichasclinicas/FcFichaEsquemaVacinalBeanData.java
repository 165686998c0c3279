/*
 * Carries a ficha's vaccination data: the tetano date and observations.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import java.sql.Date;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The vaccination section of a ficha (fc_ficha_esquema_vacinal), as the client gets and sends it.
 */
public class FcFichaEsquemaVacinalBeanData extends EvoMapDataBean {
	private Date tetano;
	private String observacoes;
}
