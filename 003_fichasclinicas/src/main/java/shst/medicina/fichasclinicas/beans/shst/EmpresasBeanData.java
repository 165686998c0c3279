/*
 * Carries a company's designacao_social for a list.
 */
package shst.medicina.fichasclinicas.beans.shst;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The company in a list (empresas), as the client gets and sends it.
 */
public class EmpresasBeanData extends EvoMapDataBean {
	private String designacao_social;
}
