package shst.medicina.fichasclinicas.beans;

import java.util.List;

import shst.medicina.fichasclinicas.beans.fichasclinicas.FcMotivosBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.TrbEstadoCivilBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.TrbHabilitacoesBeanData;

/**
 * Groups three lists. Each field stays null, not empty, until its setter runs, so readers must
 * null-check before iterating.
 */
public class FichaBDDataBean {

	private List<FcMotivosBeanData> motivos;
	private List<TrbHabilitacoesBeanData> habilitacoes;
	private List<TrbEstadoCivilBeanData> estadosCivis;
	
	/**
	 * @return the motivos
	 */
	public List<FcMotivosBeanData> getMotivos() {
		// Getters return the stored list itself, so a change made by a caller also shows up in
		// this bean.
		return motivos;
	}
	/**
	 * @param motivos the motivos to set
	 */
	public void setMotivos(List<FcMotivosBeanData> motivos) {
		this.motivos = motivos;
	}
	/**
	 * @return the habilitacoes
	 */
	public List<TrbHabilitacoesBeanData> getHabilitacoes() {
		return habilitacoes;
	}
	/**
	 * @param habilitacoes the habilitacoes to set
	 */
	public void setHabilitacoes(List<TrbHabilitacoesBeanData> habilitacoes) {
		this.habilitacoes = habilitacoes;
	}
	/**
	 * @return the estadosCivis
	 */
	public List<TrbEstadoCivilBeanData> getEstadosCivis() {
		return estadosCivis;
	}
	/**
	 * @param estadosCivis the estadosCivis to set
	 */
	public void setEstadosCivis(List<TrbEstadoCivilBeanData> estadosCivis) {
		this.estadosCivis = estadosCivis;
	}
	
	
}
