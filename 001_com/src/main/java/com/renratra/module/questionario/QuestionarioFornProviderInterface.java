package com.renratra.module.questionario;

/**
 * The questionnaires filled in for the laboratory.
 */
public interface QuestionarioFornProviderInterface {
	/**
	 * Deletes the filled questionnaire and its answers.
	 */
	public void apagarLabFornQst(Integer id) throws Exception;

	/**
	 * The result of the filled questionnaire, as a percentage.
	 */
	public Integer getResultadoQuestionarioMedicosByID(Integer id) throws Exception;
}
