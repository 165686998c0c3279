package shst.medicina.fichasclinicas.beans;

import java.util.List;

import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAbsentismoBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaActividadeBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesFamiliaresBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesOcupacionaisBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaClassificacaoIndividualSaudeBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaConclusoesBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaDoencasBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaEsquemaVacinalBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaExameObjectivoBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaHabitosBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.FcFichaProblemasSolucoesBeanData;
import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaInformacaoPeriodicaBean;

/**
 * One record split into sections, with one field per section. Every field starts null and no
 * setter checks its argument, so any section may be null when read. Most sections are single
 * objects; only the three marked as lists hold several entries.
 */
public class FichaExchangeBean {

	private FcFichaBeanData ficha;
	private FcFichaActividadeBeanData actividade;
	/**
	 * List section. Like every field here it starts null, not empty, so null-check it before
	 * iterating.
	 */
	private List<FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData> antecentesOcupacionaisActividadesAnteriores;
	/**
	 * Single object, unlike the three occupational-history lists around it.
	 */
	private FcFichaAntecedentesOcupacionaisBeanData antecentesOcupacionais;
	/**
	 * List section, null until set.
	 */
	private List<FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData> antecentesOcupacionaisAcidentesTrabalho;
	/**
	 * List section, null until set.
	 */
	private List<FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData> antecentesOcupacionaisDoencasProfissionais;
	/**
	 * This field and doencasActivas share the type FcFichaDoencasBeanData. They are separate
	 * fields, so setting one never fills the other. Swapping the two setters still compiles, so
	 * the mix-up would only show in the data.
	 */
	private FcFichaDoencasBeanData antecedentesPessoais;
	private FcFichaHabitosBeanData habitos;
	private FcFichaAntecedentesFamiliaresBeanData antecedentesFamiliares;
	private FcFichaExameObjectivoBeanData exameObjectivo;
	private FcFichaDoencasBeanData doencasActivas;
	private FcFichaClassificacaoIndividualSaudeBeanData classificacaoIndividualSaude;
	private FcFichaAbsentismoBeanData absentismo;
	private FcFichaEsquemaVacinalBeanData esquemaVacinal;
	private FcFichaConclusoesBeanData conclusoesResumo;
	private FcFichaProblemasSolucoesBeanData problemasSolucoes;
	/**
	 * The only section whose type comes from the inner package and has no BeanData suffix.
	 */
	private FcFichaInformacaoPeriodicaBean informacaoPeriodica;
	
	/**
	 * @return the ficha
	 */
	public FcFichaBeanData getFicha() {
		return ficha;
	}
	/**
	 * @param ficha the ficha to set
	 */
	public void setFicha(FcFichaBeanData ficha) {
		// Setters store the given reference without copying it. Afterwards the caller and this
		// bean share the same object or list, and later changes on either side are seen by both.
		this.ficha = ficha;
	}
	/**
	 * @return the actividade
	 */
	public FcFichaActividadeBeanData getActividade() {
		return actividade;
	}
	/**
	 * @param actividade the actividade to set
	 */
	public void setActividade(FcFichaActividadeBeanData actividade) {
		this.actividade = actividade;
	}
	/**
	 * @return the antecentesOcupacionaisActividadesAnteriores
	 */
	public List<FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData> getAntecentesOcupacionaisActividadesAnteriores() {
		return antecentesOcupacionaisActividadesAnteriores;
	}
	/**
	 * @param antecentesOcupacionaisActividadesAnteriores the antecentesOcupacionaisActividadesAnteriores to set
	 */
	public void setAntecentesOcupacionaisActividadesAnteriores(
			List<FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData> antecentesOcupacionaisActividadesAnteriores) {
		this.antecentesOcupacionaisActividadesAnteriores = antecentesOcupacionaisActividadesAnteriores;
	}
	/**
	 * @return the antecentesOcupacionais
	 */
	public FcFichaAntecedentesOcupacionaisBeanData getAntecentesOcupacionais() {
		return antecentesOcupacionais;
	}
	/**
	 * @param antecentesOcupacionais the antecentesOcupacionais to set
	 */
	public void setAntecentesOcupacionais(FcFichaAntecedentesOcupacionaisBeanData antecentesOcupacionais) {
		this.antecentesOcupacionais = antecentesOcupacionais;
	}
	/**
	 * @return the antecentesOcupacionaisAcidentesTrabalho
	 */
	public List<FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData> getAntecentesOcupacionaisAcidentesTrabalho() {
		return antecentesOcupacionaisAcidentesTrabalho;
	}
	/**
	 * @param antecentesOcupacionaisAcidentesTrabalho the antecentesOcupacionaisAcidentesTrabalho to set
	 */
	public void setAntecentesOcupacionaisAcidentesTrabalho(
			List<FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData> antecentesOcupacionaisAcidentesTrabalho) {
		this.antecentesOcupacionaisAcidentesTrabalho = antecentesOcupacionaisAcidentesTrabalho;
	}
	/**
	 * @return the antecentesOcupacionaisDoencasProfissionais
	 */
	public List<FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData> getAntecentesOcupacionaisDoencasProfissionais() {
		return antecentesOcupacionaisDoencasProfissionais;
	}
	/**
	 * @param antecentesOcupacionaisDoencasProfissionais the antecentesOcupacionaisDoencasProfissionais to set
	 */
	public void setAntecentesOcupacionaisDoencasProfissionais(
			List<FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData> antecentesOcupacionaisDoencasProfissionais) {
		this.antecentesOcupacionaisDoencasProfissionais = antecentesOcupacionaisDoencasProfissionais;
	}
	/**
	 * @return the antecedentesPessoais
	 */
	public FcFichaDoencasBeanData getAntecedentesPessoais() {
		return antecedentesPessoais;
	}
	/**
	 * @param antecedentesPessoais the antecedentesPessoais to set
	 */
	public void setAntecedentesPessoais(FcFichaDoencasBeanData antecedentesPessoais) {
		this.antecedentesPessoais = antecedentesPessoais;
	}
	/**
	 * @return the habitos
	 */
	public FcFichaHabitosBeanData getHabitos() {
		return habitos;
	}
	/**
	 * @param habitos the habitos to set
	 */
	public void setHabitos(FcFichaHabitosBeanData habitos) {
		this.habitos = habitos;
	}
	/**
	 * @return the antecedentesFamiliares
	 */
	public FcFichaAntecedentesFamiliaresBeanData getAntecedentesFamiliares() {
		return antecedentesFamiliares;
	}
	/**
	 * @param antecedentesFamiliares the antecedentesFamiliares to set
	 */
	public void setAntecedentesFamiliares(FcFichaAntecedentesFamiliaresBeanData antecedentesFamiliares) {
		this.antecedentesFamiliares = antecedentesFamiliares;
	}
	/**
	 * @return the exameObjectivo
	 */
	public FcFichaExameObjectivoBeanData getExameObjectivo() {
		return exameObjectivo;
	}
	/**
	 * @param exameObjectivo the exameObjectivo to set
	 */
	public void setExameObjectivo(FcFichaExameObjectivoBeanData exameObjectivo) {
		this.exameObjectivo = exameObjectivo;
	}
	/**
	 * @return the doencasActivas
	 */
	public FcFichaDoencasBeanData getDoencasActivas() {
		// Holds a different section from antecedentesPessoais even though both use the same type.
		return doencasActivas;
	}
	/**
	 * @param doencasActivas the doencasActivas to set
	 */
	public void setDoencasActivas(FcFichaDoencasBeanData doencasActivas) {
		this.doencasActivas = doencasActivas;
	}
	/**
	 * @return the classificacaoIndividualSaude
	 */
	public FcFichaClassificacaoIndividualSaudeBeanData getClassificacaoIndividualSaude() {
		return classificacaoIndividualSaude;
	}
	/**
	 * @param classificacaoIndividualSaude the classificacaoIndividualSaude to set
	 */
	public void setClassificacaoIndividualSaude(
			FcFichaClassificacaoIndividualSaudeBeanData classificacaoIndividualSaude) {
		this.classificacaoIndividualSaude = classificacaoIndividualSaude;
	}
	/**
	 * @return the absentismo
	 */
	public FcFichaAbsentismoBeanData getAbsentismo() {
		return absentismo;
	}
	/**
	 * @param absentismo the absentismo to set
	 */
	public void setAbsentismo(FcFichaAbsentismoBeanData absentismo) {
		this.absentismo = absentismo;
	}
	/**
	 * @return the esquemaVacinal
	 */
	public FcFichaEsquemaVacinalBeanData getEsquemaVacinal() {
		return esquemaVacinal;
	}
	/**
	 * @param esquemaVacinal the esquemaVacinal to set
	 */
	public void setEsquemaVacinal(FcFichaEsquemaVacinalBeanData esquemaVacinal) {
		this.esquemaVacinal = esquemaVacinal;
	}
	/**
	 * @return the conclusoesResumo
	 */
	public FcFichaConclusoesBeanData getConclusoesResumo() {
		return conclusoesResumo;
	}
	/**
	 * @param conclusoesResumo the conclusoesResumo to set
	 */
	public void setConclusoesResumo(FcFichaConclusoesBeanData conclusoesResumo) {
		this.conclusoesResumo = conclusoesResumo;
	}
	/**
	 * @return the problemasSolucoes
	 */
	public FcFichaProblemasSolucoesBeanData getProblemasSolucoes() {
		return problemasSolucoes;
	}
	/**
	 * @param problemasSolucoes the problemasSolucoes to set
	 */
	public void setProblemasSolucoes(FcFichaProblemasSolucoesBeanData problemasSolucoes) {
		this.problemasSolucoes = problemasSolucoes;
	}
	/**
	 * @return the informacaoPeriodica
	 */
	public FcFichaInformacaoPeriodicaBean getInformacaoPeriodica() {
		return informacaoPeriodica;
	}
	/**
	 * @param informacaoPeriodica the informacaoPeriodica to set
	 */
	public void setInformacaoPeriodica(FcFichaInformacaoPeriodicaBean informacaoPeriodica) {
		this.informacaoPeriodica = informacaoPeriodica;
	}
	
	
}
