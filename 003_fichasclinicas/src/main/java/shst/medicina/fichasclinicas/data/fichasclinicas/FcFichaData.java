/*
 * Maps one clinical record row with 33 columns; fourteen of its key columns also get a to_
 * property for the kind or section row they point at, giving 47 properties in all. The getters and
 * to_ getters read through get, so each triggers the inherited prepare step. Each setToX puts a
 * section object into the matching to_ property. Worker, establishment, company, marital status,
 * schooling and reason are plain columns with no to_ property.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import java.sql.Date;
import java.sql.Timestamp;

import shst.medicina.fichasclinicas.data.EvoAuditedRowData;

/**
 * A clinical record (table fc_ficha): its kind, the worker, establishment and company as they
 * were when it was made, the conclusion date, and one row of each section table. A ficha with
 * deleted_stamp set is deleted.
 */
public class FcFichaData extends EvoAuditedRowData {
	/**
	 * The order must match FIELD_CLASSES one for one, since the base class pairs them by index;
	 * data_conclusao, the third entry, pairs with Timestamp.class, while the worker's birth and
	 * admission dates, the sixth and seventh, pair with Date.class.
	 */
	public static final String[] FIELD_NAMES = columns(
			"trabalhador_id", "tipo_ficha_id", "data_conclusao", "trabalhador_nome",
			"trabalhador_sexo", "trabalhador_data_nascimento", "trabalhador_data_admissao",
			"trabalhador_funcao_actual", "trabalhador_posto", "trabalhador_estado_civil_id",
			"trabalhador_habilitacoes_id", "trabalhador_habilitacoes_detalhe",
			"estabelecimento_id", "estabelecimento_nome", "estabelecimento_localidade",
			"empresa_id", "empresa_designacao_social", "empresa_ramo_actividade", "motivo_id",
			"motivo_detalhe", "antecedentes_ocupacionais_id", "absentismo_id", "actividade_id",
			"antecedentes_familiares_id", "antecedentes_pessoais_id",
			"classificacao_individual_saude_id", "conclusoes_id", "doencas_activas_id",
			"esquema_vacinal_id", "exame_objectivo_id", "habitos_id", "problemas_solucoes_id",
			"informacao_periodica_id");
	private static final Class<?>[] FIELD_CLASSES = classes(
			Integer.class, Integer.class, Timestamp.class, String.class, String.class, Date.class,
			Date.class, String.class, String.class, Integer.class, Integer.class, String.class,
			Integer.class, String.class, String.class, Integer.class, String.class, String.class,
			Integer.class, String.class, Integer.class, Integer.class, Integer.class,
			Integer.class, Integer.class, Integer.class, Integer.class, Integer.class,
			Integer.class, Integer.class, Integer.class, Integer.class, Integer.class);

	public FcFichaData() {
		// The fourteen pairs add to_ properties at indexes 33 to 46 in this order, so
		// to_tipo_ficha_id is property 33 and to_informacao_periodica_id is property 46.
		// antecedentes_pessoais_id and doencas_activas_id both refer to FcFichaDoencasData, so two
		// separate rows of fc_ficha_doencas back them.
		super("fc_ficha", FIELD_NAMES, FIELD_CLASSES,
			"tipo_ficha_id", FcTipoFichaData.class,
			"antecedentes_ocupacionais_id", FcFichaAntecedentesOcupacionaisData.class,
			"absentismo_id", FcFichaAbsentismoData.class,
			"actividade_id", FcFichaActividadeData.class,
			"antecedentes_familiares_id", FcFichaAntecedentesFamiliaresData.class,
			"antecedentes_pessoais_id", FcFichaDoencasData.class,
			"classificacao_individual_saude_id", FcFichaClassificacaoIndividualSaudeData.class,
			"conclusoes_id", FcFichaConclusoesData.class,
			"doencas_activas_id", FcFichaDoencasData.class,
			"esquema_vacinal_id", FcFichaEsquemaVacinalData.class,
			"exame_objectivo_id", FcFichaExameObjectivoData.class,
			"habitos_id", FcFichaHabitosData.class,
			"problemas_solucoes_id", FcFichaProblemasSolucoesData.class,
			"informacao_periodica_id", FcFichaInformacaoPeriodicaData.class);
	}

	public Integer getTipo_ficha_id() {
		return (Integer) get("tipo_ficha_id");
	}

	/**
	 * A Timestamp, unlike the Date columns of the worker, so the stored conclusion keeps its time
	 * of day; this cast fails if anything other than a Timestamp was set.
	 */
	public Timestamp getData_conclusao() {
		return (Timestamp) get("data_conclusao");
	}

	/**
	 * Cast to FcTipoFichaData because that is the class registered for tipo_ficha_id; no typed
	 * setter exists for this property.
	 */
	public FcTipoFichaData toTipo_ficha_id() {
		return (FcTipoFichaData) get("to_tipo_ficha_id");
	}

	public FcFichaAntecedentesOcupacionaisData toAntecedentes_ocupacionais_id() {
		return (FcFichaAntecedentesOcupacionaisData) get("to_antecedentes_ocupacionais_id");
	}

	/**
	 * Like every setToX below, this hands the section object to set, which runs preProcess before
	 * storing it in the to_ slot; the matching _id column is not written here.
	 */
	public void setToAntecedentes_ocupacionais_id(FcFichaAntecedentesOcupacionaisData antecedentes_ocupacionais) {
		set("to_antecedentes_ocupacionais_id", antecedentes_ocupacionais);
	}

	public FcFichaAbsentismoData toAbsentismo_id() {
		return (FcFichaAbsentismoData) get("to_absentismo_id");
	}

	public void setToAbsentismo_id(FcFichaAbsentismoData absentismo) {
		set("to_absentismo_id", absentismo);
	}

	public FcFichaActividadeData toActividade_id() {
		return (FcFichaActividadeData) get("to_actividade_id");
	}

	public void setToActividade_id(FcFichaActividadeData actividade) {
		set("to_actividade_id", actividade);
	}

	public FcFichaAntecedentesFamiliaresData toAntecedentes_familiares_id() {
		return (FcFichaAntecedentesFamiliaresData) get("to_antecedentes_familiares_id");
	}

	public void setToAntecedentes_familiares_id(FcFichaAntecedentesFamiliaresData antecedentes_familiares) {
		set("to_antecedentes_familiares_id", antecedentes_familiares);
	}

	public FcFichaDoencasData toAntecedentes_pessoais_id() {
		return (FcFichaDoencasData) get("to_antecedentes_pessoais_id");
	}

	/**
	 * Takes the same type as setToDoencas_activas_id, so a caller must pass distinct objects to
	 * keep the two sections apart.
	 */
	public void setToAntecedentes_pessoais_id(FcFichaDoencasData antecedentes_pessoais) {
		set("to_antecedentes_pessoais_id", antecedentes_pessoais);
	}

	public FcFichaClassificacaoIndividualSaudeData toClassificacao_individual_saude_id() {
		return (FcFichaClassificacaoIndividualSaudeData) get("to_classificacao_individual_saude_id");
	}

	public void setToClassificacao_individual_saude_id(FcFichaClassificacaoIndividualSaudeData classificacao_individual_saude) {
		set("to_classificacao_individual_saude_id", classificacao_individual_saude);
	}

	public FcFichaConclusoesData toConclusoes_id() {
		return (FcFichaConclusoesData) get("to_conclusoes_id");
	}

	public void setToConclusoes_id(FcFichaConclusoesData conclusoes) {
		set("to_conclusoes_id", conclusoes);
	}

	public FcFichaDoencasData toDoencas_activas_id() {
		return (FcFichaDoencasData) get("to_doencas_activas_id");
	}

	public void setToDoencas_activas_id(FcFichaDoencasData doencas_activas) {
		set("to_doencas_activas_id", doencas_activas);
	}

	public FcFichaEsquemaVacinalData toEsquema_vacinal_id() {
		return (FcFichaEsquemaVacinalData) get("to_esquema_vacinal_id");
	}

	public void setToEsquema_vacinal_id(FcFichaEsquemaVacinalData esquema_vacinal) {
		set("to_esquema_vacinal_id", esquema_vacinal);
	}

	public FcFichaExameObjectivoData toExame_objectivo_id() {
		return (FcFichaExameObjectivoData) get("to_exame_objectivo_id");
	}

	public void setToExame_objectivo_id(FcFichaExameObjectivoData exame_objectivo) {
		set("to_exame_objectivo_id", exame_objectivo);
	}

	public FcFichaHabitosData toHabitos_id() {
		return (FcFichaHabitosData) get("to_habitos_id");
	}

	public void setToHabitos_id(FcFichaHabitosData habitos) {
		set("to_habitos_id", habitos);
	}

	public FcFichaProblemasSolucoesData toProblemas_solucoes_id() {
		return (FcFichaProblemasSolucoesData) get("to_problemas_solucoes_id");
	}

	public void setToProblemas_solucoes_id(FcFichaProblemasSolucoesData problemas_solucoes) {
		set("to_problemas_solucoes_id", problemas_solucoes);
	}

	/**
	 * The last registered reference; its to_ property sits at the final index, 46.
	 */
	public FcFichaInformacaoPeriodicaData toInformacao_periodica_id() {
		return (FcFichaInformacaoPeriodicaData) get("to_informacao_periodica_id");
	}

	public void setToInformacao_periodica_id(FcFichaInformacaoPeriodicaData informacao_periodica) {
		set("to_informacao_periodica_id", informacao_periodica);
	}
}
