/*
 * Carries one work accident of an occupational history, with its date, description and dias_baixa,
 * linked by antecedentes_ocupacionais_id.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import java.sql.Date;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The work accident of the occupational history
 * (fc_ficha_antecedentes_ocupacionais_acidentes_trabalho), as the client gets and sends it.
 */
public class FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData extends EvoMapDataBean {
	private Integer antecedentes_ocupacionais_id;
	private Date data;
	private String descricao;
	private Integer dias_baixa;
}
