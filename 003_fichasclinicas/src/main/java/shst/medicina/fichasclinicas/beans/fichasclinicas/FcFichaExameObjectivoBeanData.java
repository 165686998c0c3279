/*
 * Carries a ficha's examination data: peso and altura as whole numbers, tensao_arterial as text,
 * and observations.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The physical examination section of a ficha (fc_ficha_exame_objectivo), as the client gets and
 * sends it.
 */
public class FcFichaExameObjectivoBeanData extends EvoMapDataBean {
	private Integer peso;
	private Integer altura;
	private String tensao_arterial;
	private String observacoes;
}
