/*
 * Carries a ficha row both ways through the base class's field map. It also serves as the
 * prefilled form for a new ficha, where a worker summary fills the worker, establishment and
 * company fields one by one through the setters.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import java.sql.Date;
import java.sql.Timestamp;

import shst.medicina.fichasclinicas.beans.EvoMapDataBean;

/**
 * A ficha (fc_ficha), as the client gets and sends it; a worker's summary also gives the worker,
 * establishment and company data in it, ready for a new ficha.
 */
public class FcFichaBeanData extends EvoMapDataBean {
	/**
	 * The ficha's own columns: the worker, the ficha kind and the conclusion time.
	 */
	private Integer trabalhador_id;
	private Integer tipo_ficha_id;
	private Timestamp data_conclusao;
	/**
	 * Copies of the worker's details, filled for a new ficha; they go through the field map like
	 * any other column.
	 */
	private String trabalhador_nome;
	private String trabalhador_sexo;
	private Date trabalhador_data_nascimento;
	private Date trabalhador_data_admissao;
	private String trabalhador_funcao_actual;
	private String trabalhador_posto;
	private Integer trabalhador_estado_civil_id;
	private Integer trabalhador_habilitacoes_id;
	private String trabalhador_habilitacoes_detalhe;
	/**
	 * The establishment and company of the worker, also filled for a new ficha.
	 */
	private Integer estabelecimento_id;
	private String estabelecimento_nome;
	private String estabelecimento_localidade;
	private Integer empresa_id;
	private String empresa_designacao_social;
	private String empresa_ramo_actividade;
	/**
	 * The reason, with the detail text that reason may need.
	 */
	private Integer motivo_id;
	private String motivo_detalhe;
	/**
	 * Ids of the section rows, each matching a section bean of this package by name; every section
	 * travels in its own bean.
	 */
	private Integer antecedentes_ocupacionais_id;
	private Integer absentismo_id;
	private Integer actividade_id;
	private Integer antecedentes_familiares_id;
	private Integer antecedentes_pessoais_id;
	private Integer classificacao_individual_saude_id;
	private Integer conclusoes_id;
	private Integer doencas_activas_id;
	private Integer esquema_vacinal_id;
	private Integer exame_objectivo_id;
	private Integer habitos_id;
	private Integer problemas_solucoes_id;
	private Integer informacao_periodica_id;

	/**
	 * Returns null until the column has been set from the map.
	 */
	public Timestamp getData_conclusao() {
		return data_conclusao;
	}

	/**
	 * Setters exist only for the summary fields; every other column arrives through setMapData.
	 */
	public void setTrabalhador_id(Integer trabalhador_id) {
		this.trabalhador_id = trabalhador_id;
	}

	public void setTrabalhador_nome(String trabalhador_nome) {
		this.trabalhador_nome = trabalhador_nome;
	}

	public void setTrabalhador_sexo(String trabalhador_sexo) {
		this.trabalhador_sexo = trabalhador_sexo;
	}

	public void setTrabalhador_data_nascimento(Date trabalhador_data_nascimento) {
		this.trabalhador_data_nascimento = trabalhador_data_nascimento;
	}

	public void setTrabalhador_data_admissao(Date trabalhador_data_admissao) {
		this.trabalhador_data_admissao = trabalhador_data_admissao;
	}

	public void setTrabalhador_funcao_actual(String trabalhador_funcao_actual) {
		this.trabalhador_funcao_actual = trabalhador_funcao_actual;
	}

	public void setTrabalhador_posto(String trabalhador_posto) {
		this.trabalhador_posto = trabalhador_posto;
	}

	public void setEstabelecimento_id(Integer estabelecimento_id) {
		this.estabelecimento_id = estabelecimento_id;
	}

	public void setEstabelecimento_localidade(String estabelecimento_localidade) {
		this.estabelecimento_localidade = estabelecimento_localidade;
	}

	public void setEstabelecimento_nome(String estabelecimento_nome) {
		this.estabelecimento_nome = estabelecimento_nome;
	}

	public void setEmpresa_id(Integer empresa_id) {
		this.empresa_id = empresa_id;
	}

	public void setEmpresa_designacao_social(String empresa_designacao_social) {
		this.empresa_designacao_social = empresa_designacao_social;
	}

	public void setEmpresa_ramo_actividade(String empresa_ramo_actividade) {
		this.empresa_ramo_actividade = empresa_ramo_actividade;
	}
}
