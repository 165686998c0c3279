/*
 * Carries a ficha's problems and solutions as two text columns.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The problems and solutions section of a ficha (fc_ficha_problemas_solucoes), as the client gets
 * and sends it.
 */
public class FcFichaProblemasSolucoesBeanData extends EvoMapDataBean {
	private String problemas;
	private String solucoes;
}
