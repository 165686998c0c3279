/*
 * Bundles a worker's prefilled ficha data with the list of the worker's fichas, for one reply to
 * the client.
 */
package shst.medicina.fichasclinicas.beans;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaBeanData;

/**
 * A worker's data, as a new ficha takes them, and the worker's fichas.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class TrabalhadorResumeBean {
	private FcFichaBeanData dadosTrabalhador;
	/**
	 * Stays null until setFichas is called.
	 */
	private List<FichaResumeBean> fichas;

	public void setDadosTrabalhador(FcFichaBeanData dadosTrabalhador) {
		this.dadosTrabalhador = dadosTrabalhador;
	}

	public void setFichas(List<FichaResumeBean> fichas) {
		this.fichas = fichas;
	}
}
