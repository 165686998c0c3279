/*
 * Carries one former job of an occupational history: empresa, funcao and anos, linked by
 * antecedentes_ocupacionais_id.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The former job of the occupational history
 * (fc_ficha_antecedentes_ocupacionais_actividades_anteriores), as the client gets and sends it.
 */
public class FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData extends EvoMapDataBean {
	private Integer antecedentes_ocupacionais_id;
	private String empresa;
	private String funcao;
	private Integer anos;
}
