/*
 * Carries a ficha's family history description; the base class copies it by its column name.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The family history section of a ficha (fc_ficha_antecedentes_familiares), as the client gets
 * and sends it.
 */
public class FcFichaAntecedentesFamiliaresBeanData extends EvoMapDataBean {
	private String descricao;
}
