/*
 * Carries a worker's name for a list.
 */
package shst.medicina.fichasclinicas.beans.shst;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * The worker in a list (trabalhadores), as the client gets and sends it.
 */
public class TrabalhadoresBeanData extends EvoMapDataBean {
	private String nome;
}
