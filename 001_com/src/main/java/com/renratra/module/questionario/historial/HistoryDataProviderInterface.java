package com.renratra.module.questionario.historial;

/**
 * The history of the filled questionnaires, by year, of those who filled them (the registos).
 */
public interface HistoryDataProviderInterface {
	/**
	 * Whether the current user may export the history.
	 */
	public boolean canExport();

	/**
	 * The registos with questionnaires of the year: id, name, and how many.
	 */
	public Object[][] getListaPorAno(Integer ano) throws Exception;

	/**
	 * The registo's questionnaires of the year: id, date, questionnaire's name, result, and
	 * questionnaire's id.
	 */
	public Object[][] getListaQuestionariosPorRegistoAndAno(Integer registoID, Integer ano) throws Exception;

	/**
	 * The years with questionnaires, one a row.
	 */
	public Object[][] getListaAnos() throws Exception;
}
