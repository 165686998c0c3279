/*
 * Serves the questionnaire screens and the history by two routes. Single records and ordered lists
 * go through the entity provider, which is looked up in Singleton on each call. The history
 * queries build Select2 statements and run them on the shared executer of the DBManager registered
 * as DEFAULT_DBMANAGER; they return raw rows as Object arrays, with fields in the order they were
 * listed. The year filter takes the year from qst_resposta_questionario.data inside SQL, so every
 * history query compares whole calendar years.
 */
package com.renratra.questionarios;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.module.questionario.QuestionarioFornProviderInterface;
import com.renratra.module.questionario.data.outer.QstElementoData;
import com.renratra.module.questionario.data.outer.QstGrupoData;
import com.renratra.module.questionario.data.outer.QstQuestaoData;
import com.renratra.module.questionario.data.outer.QstQuestionarioData;
import com.renratra.module.questionario.data.outer.QstRespostaData;
import com.renratra.module.questionario.data.outer.QstRespostaRadioData;
import com.renratra.module.questionario.data.outer.QstRespostaTextData;
import com.renratra.module.questionario.data.outer.QstSetData;
import com.renratra.module.questionario.historial.HistoryDataProviderInterface;
import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;

/**
 * The questionnaires (tables qst_...): their groups, questions and choices, the answers of the
 * filled ones (qst_resposta_questionario), and the history of these by year and registo (the doctor
 * who filled it, qst_registo). Through the program's entity provider and database manager
 * (Singleton DEFAULT_OBJECT_PROVIDER and DEFAULT_DBMANAGER).
 */
public class QuestionarioProvider implements HistoryDataProviderInterface, QuestionarioFornProviderInterface {
	/**
	 * An SQL fragment used both as a filter and as a selected column; the cast makes an integer,
	 * so it can be compared with the Integer year passed in.
	 */
	private static final String YEAR = "CAST(EXTRACT(YEAR FROM qst_resposta_questionario.data) AS integer)";
	private static QuestionarioProvider provider = null;

	private QuestionarioProvider() {
	}

	public static synchronized QuestionarioProvider getProvider() {
		if(provider == null) provider = new QuestionarioProvider();
		return provider;
	}

	@SuppressWarnings("unchecked")
	private ProviderInterface<EvoDataObject<?>, EvoDataException> entities() {
		return (ProviderInterface<EvoDataObject<?>, EvoDataException>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
	}

	/**
	 * A non-null join is passed as one INNER join condition; with null, neither a join type nor a
	 * condition is passed. Note that this method takes groupBy before order, while Select2 takes
	 * order first, so the two are swapped in the call.
	 */
	private Object[][] select(String[] tables, Expression join, String[] fields, Expression where, String[] groupBy, String... order) throws Exception {
		Select2 select = new Select2(tables, join == null ? null : new Integer[] {Select2.JOIN_INNER}, join == null ? null : new Expression[] {join},
				fields, where, order, groupBy, null, null);
		return ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(this).executeQuery(select).getObjects();
	}

	public QstQuestionarioData getQuestionario(Integer id) throws Exception {
		return entities().load(QstQuestionarioData.class, id);
	}

	public QstGrupoData[] getGrupos(Integer questionarioID) throws Exception {
		// The groups of one questionnaire, ordered by ordem with id breaking ties, so equal ordem
		// values still come back in a fixed order; no groups gives an empty array.
		return entities().listLoad(QstGrupoData.class, new Object[] {questionarioID}, new String[] {"questionario_id"}, new String[] {"ordem", "id"})
				.toArray(new QstGrupoData[0]);
	}

	public QstQuestaoData[] getQuestoes(Integer grupoID) throws Exception {
		// Same ordering as the groups: ordem, then id.
		return entities().listLoad(QstQuestaoData.class, new Object[] {grupoID}, new String[] {"grupo_id"}, new String[] {"ordem", "id"})
				.toArray(new QstQuestaoData[0]);
	}

	/**
	 * How the question is answered.
	 */
	public QstRespostaData getResposta(Integer questaoID) throws Exception {
		// Found by the question's id in column questao_id, not by its own key.
		return entities().load(QstRespostaData.class, questaoID, "questao_id");
	}

	/**
	 * The text or number given in the filled questionnaire; null when none was.
	 */
	public QstRespostaTextData loadRespostaText(Integer respostaID, Integer respostaQuestionarioID) throws Exception {
		// Keyed by both the answer and the filled questionnaire, so the same question answered in
		// two filled questionnaires gives two separate records.
		return entities().load(QstRespostaTextData.class, new Object[] {respostaID, respostaQuestionarioID}, new String[] {"resposta_id", "resposta_questionario_id"});
	}

	public QstSetData getSetResposta(Integer respostaID) throws Exception {
		// Found by the answer's id in column resposta_id, not by its own key.
		return entities().load(QstSetData.class, respostaID, "resposta_id");
	}

	/**
	 * The choice made in the filled questionnaire; null when none was.
	 */
	public QstRespostaRadioData loadRespostaRadio(Integer respostaID, Integer respostaQuestionarioID) throws Exception {
		return entities().load(QstRespostaRadioData.class, new Object[] {respostaID, respostaQuestionarioID}, new String[] {"resposta_id", "resposta_questionario_id"});
	}

	public QstElementoData loadElemento(Integer elementoID) throws Exception {
		return entities().load(QstElementoData.class, elementoID);
	}

	/**
	 * Root and administrators may.
	 */
	@Override
	public boolean canExport() {
		EvoUsrUserData user = UsersLogic.getLogic().getCurrentUser();
		// No login or a null level gives false; levels 0 and 1 pass, while level 2, Utilizador,
		// does not.
		return user != null && user.getUser_level() != null && user.getUser_level() <= 1;
	}

	@Override
	public Object[][] getListaPorAno(Integer ano) throws Exception {
		// One row per registo that has filled questionnaires in that year: id, nome and their
		// count, grouped by id and nome and sorted by nome and then id. The inner join leaves out
		// registos with none that year.
		return select(new String[] {"qst_registo", "qst_resposta_questionario"}, new Field("qst_resposta_questionario.registo_id").isEqual(new Field("qst_registo.id")),
				new String[] {"qst_registo.id", "qst_registo.nome", "count(*)"}, new Field(YEAR).isEqual(ano),
				new String[] {"qst_registo.id", "qst_registo.nome"}, "qst_registo.nome", "qst_registo.id");
	}

	@Override
	public Object[][] getListaQuestionariosPorRegistoAndAno(Integer registoID, Integer ano) throws Exception {
		// Each filled questionnaire of the registo in that year: its id, date, questionnaire name,
		// resultado and questionnaire id, sorted by date and then id, with no grouping.
		return select(new String[] {"qst_resposta_questionario", "qst_questionario"},
				new Field("qst_resposta_questionario.questionario_id").isEqual(new Field("qst_questionario.id")),
				new String[] {"qst_resposta_questionario.id", "qst_resposta_questionario.data", "qst_questionario.nome", "qst_resposta_questionario.resultado",
						"qst_questionario.id"},
				new Field("qst_resposta_questionario.registo_id").isEqual(registoID).and(new Field(YEAR).isEqual(ano)), null,
				"qst_resposta_questionario.data", "qst_resposta_questionario.id");
	}

	@Override
	public Object[][] getListaAnos() throws Exception {
		// Each distinct year that has answers; "1" orders by the first selected column, so the
		// years come in ascending order.
		return select(new String[] {"qst_resposta_questionario"}, null, new String[] {"DISTINCT " + YEAR}, null, null, "1");
	}

	/**
	 * Its answers go with it.
	 */
	@Override
	public void apagarLabFornQst(Integer id) throws Exception {
		((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(this).executeQuery(new Delete("qst_resposta_questionario", new Field("id").isEqual(id)));
	}

	@Override
	public Integer getResultadoQuestionarioMedicosByID(Integer id) throws Exception {
		// No grouping and no order; at most the id's own row matches.
		Object[][] result = select(new String[] {"qst_resposta_questionario"}, null, new String[] {"resultado"}, new Field("id").isEqual(id), null);
		// An unknown id gives null instead of an exception; a found row gives its resultado, which
		// may itself be null.
		return result.length == 0 ? null : (Integer) result[0][0];
	}
}
