/*
 * Carries one occupational disease of an occupational history, with its date and description.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import java.sql.Date;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The occupational disease of the occupational history
 * (fc_ficha_antecedentes_ocupacionais_doencas_profissionais), as the client gets and sends it.
 */
public class FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData extends EvoMapDataBean {
	private Integer antecedentes_ocupacionais_id;
	private Date data;
	private String descricao;
}
